/*
 * Keeps the given child list by reference, so later changes to that list are visible through
 * children and getChildren.
 */
package app.expandable.group;

import java.util.List;

/**
 * A group row's children.
 *
 * @param <C> child type
 */
public class ExpandableGroupBase<C> {

    public final List<C> children;

    public ExpandableGroupBase(List<C> children) {
        this.children = children;
    }

    public List<C> getChildren() {
        return children;
    }
}
