/*
 * Marks which of two sides, OTHER or SELF, something belongs to.
 */
package zalrevel.com.a121.model;

public enum  UserType {
    OTHER,
    SELF
}
