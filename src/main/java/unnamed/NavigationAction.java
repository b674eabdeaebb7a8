/*
 * A fixed set of five navigation actions, in declaration order.
 */
package unnamed;

public enum NavigationAction {
   VERIFY,
   CONTINUE,
   NEXT,
   CANCEL,
   RESEND;
}
