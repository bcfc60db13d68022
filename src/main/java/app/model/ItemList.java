/*
 * Wraps a copied list of items together with a level and a flag that is always false, and defines
 * equality, hashing and printing over them.
 */
package app.model;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items;
    public final int level;
    public final boolean flag = false;

    /**
     * The items are copied, so later changes to the passed list do not show here.
     */
    public ItemList(int level, ArrayList arrayList) {
        this.items = new ArrayList(arrayList);
        this.level = level;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ItemList)) {
            return false;
        }
        ItemList itemList = (ItemList) obj;
        // Level takes no part, so two lists with equal items but different levels compare equal.
        return this.items.equals(itemList.items) && this.flag == itemList.flag;
    }

    @Override
    public final int hashCode() {
        int hash = this.items.hashCode();
        Boolean bool = this.flag;
        return hash ^ bool.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{ ");
        sb.append(this.items);
        sb.append(" }");
        return sb.toString();
    }
}
