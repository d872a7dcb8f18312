package zalrevel.com.a121.model;

/**
 * Delivery state of a message you sent, from SENT to DELIVERED.
 */
public enum Status {

    /**
     * You sent message to the user but user haven't received it yet.
     */
    SENT,

    /**
     * User received the previous sent message from you successfully.
     */
    DELIVERED

}
