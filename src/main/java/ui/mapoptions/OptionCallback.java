/*
 * Reports a changed option item with its group id and selected item.
 */
package ui.mapoptions;

public interface OptionCallback {
    void onItemChanged(OptionItem item, int groupId, int selectedItem);
}
