/*
 * A plain mutable bean with a getter and a setter for each private field, so a mapper can fill it
 * and read it through those accessors. Because messageTime is a primitive long, it reads 0 when it
 * was never set.
 */
package zalrevel.com.a121.model;

/**
 * One message of a session's conversation, as Firebase stores it.
 */
public class ChatMessage {
    private String user;
    private Status messageStatus;
    private String messageText;
    private long messageTime;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Status getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Status messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }
}
