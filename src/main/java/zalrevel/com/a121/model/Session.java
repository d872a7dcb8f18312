/*
 * Plain data holder for one chat session: name, owner, mode, two users' states and messages, lock
 * flag, conversation.
 */
package zalrevel.com.a121.model;

import java.util.ArrayList;

public class Session {
    public String SessionMode;
    public String SessionOwner;
    public String SessionName;
    public String User1State;
    public String User1msg;
    public String User2State;
    public String User2msg;
    public Boolean IsSessionLocked;
    public ArrayList<ChatMessage> Conversation;
}
