/*
 * Integer codes for the kind of node handed to a renderer, in two parallel sets of names.
 */
package fw.object.structure;

/**
 * Defines the type of a node that is being passed to a renderer.
 *
 */
public interface NodeType
{
    public static final int TYPE_UNKNOWN           =-1;
    public static final int TYPE_ANY               = 0;
    public static final int TYPE_SCREEN            = 1;
    public static final int TYPE_FIELD             = 2;
    public static final int TYPE_LISTITEM          = 3;
    public static final int TYPE_LIST              = 4;
    public static final int TYPE_APPLICATION       = 5;
    public static final int TYPE_INSTANCE          = 6;


    /**
     * Each TREENODE_ name has the same value as its TYPE_ name, so the two sets can be mixed;
     * TYPE_UNKNOWN has no TREENODE_ name.
     */
    public static final int TREENODE_TYPE_ANY            = TYPE_ANY;
    public static final int TREENODE_TYPE_SCREEN         = TYPE_SCREEN;
    public static final int TREENODE_TYPE_FIELD          = TYPE_FIELD;
    public static final int TREENODE_TYPE_LISTITEM       = TYPE_LISTITEM;
    public static final int TREENODE_TYPE_LIST           = TYPE_LIST;
    public static final int TREENODE_TYPE_APPLICATION    = TYPE_APPLICATION;
    public static final int TREENODE_TYPE_INSTANCE       = TYPE_INSTANCE;

}
