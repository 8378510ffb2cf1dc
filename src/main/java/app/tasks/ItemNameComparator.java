package app.tasks;

import java.util.Comparator;

import toolbar.ToolbarItem;

// This class is used to sort ToolbarItem by name.
public final class ItemNameComparator implements Comparator<ToolbarItem>
{
    public ItemNameComparator()
    {
    }

    @Override
    public int compare(ToolbarItem lhs, ToolbarItem rhs)
    {
        // Compares names case-sensitively. A null name on either side throws.
        return lhs.name.compareTo(rhs.name);
    }
}
