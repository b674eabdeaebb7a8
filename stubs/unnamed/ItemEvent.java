package unnamed;

/* Stand-in for a renamed menu event absent from the tree (MenuItemListener.onMenuChanged gets one). */
public class ItemEvent {
}
