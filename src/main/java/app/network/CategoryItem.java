/*
 * Group type for ExpandableAdapter whose children are plain Strings. The name serves as the title
 * and, through ExpandableGroup, as the group id.
 */
package app.network;

import app.expandable.group.ExpandableGroup;

import java.util.List;

/**
 * A top category (the group title) with its second-level category names as children.
 */
public class CategoryItem extends ExpandableGroup<String> {

    public CategoryItem(String name, List<String> secondLevel) {
        super(name, secondLevel);
    }
}
