/*
 * Node in a linked path, identified by a final screen id and instance id. The next and parent
 * links are public and mutable and are set independently, so callers must keep both directions
 * consistent.
 */
package fw.data.util;

public class NodePath {
    //~ Instance fields --------------------------------------------------------

    public NodePath nextNode;
    public NodePath parentNode;
    public final int screenId;
    public final long instanceId;
    //~ Constructors -----------------------------------------------------------

    public NodePath(int screenId, long instanceId) {
        this.screenId = screenId;
        this.instanceId = instanceId;
    }

    //~ Methods ----------------------------------------------------------------

    public void setNextNode(NodePath nextNode) {
        // This does not set nextNode's parentNode; call setParentNode on that node separately.
        this.nextNode = nextNode;
    }

    public NodePath getNextNode() {
        return nextNode;
    }

    public void setParentNode(NodePath parentNode) {
        this.parentNode = parentNode;
    }

    public NodePath getParentNode() {
        return parentNode;
    }
}
