/*
 * Group item for ExpandableAdapter that carries a title and, through its base class, the child
 * list. The id is the same object as the title, so two groups with equal titles share one id.
 */
package app.expandable.group;

import java.util.List;

/**
 * A titled group of an ExpandableAdapter. The title is also the id under which the adapter keeps
 * the group's expanded state.
 *
 * @param <C> child type
 */
public class ExpandableGroup<C> extends ExpandableGroupBase<C> {

    public final String title;
    public final Object id;
    public boolean expanded;

    public ExpandableGroup(String title, List<C> children) {
        super(children);
        this.title = title;
        this.id = title;
    }
}
