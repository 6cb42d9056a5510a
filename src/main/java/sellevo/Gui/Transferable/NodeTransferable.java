/*
 * Wraps a list of map nodes so that Swing data transfer can carry it under a single flavor that is
 * local to the JVM.
 */
package sellevo.Gui.Transferable;

import freemind.modes.MindMapNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Carries the dragged map nodes, as a list, under one data flavor
 */
public class NodeTransferable implements Transferable {
    /**
     * A javaJVMLocalObjectMimeType flavor hands the same List object to the receiver inside this
     * JVM, without serializing it, so the drop target gets the live nodes.
     */
    public static final DataFlavor NODES_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Mind map nodes");

    private final List<MindMapNode> nodes;

    public NodeTransferable(List<MindMapNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{NODES_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor.equals compares the MIME type and the representation class, so only this
        // flavor is accepted.
        return NODES_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // Returns the list passed to the constructor, so later changes to that list show up in the
        // transfer data.
        return nodes;
    }
}
