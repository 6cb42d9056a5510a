package sellevo.Gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 * A button whose text runs turned by a quarter, clockwise (read from top to bottom) or not
 */
public class VerticalButton extends JButton {
    private final boolean clockwise;
    // while painting, the button is drawn as a horizontal one of the turned size
    private boolean painting = false;

    public VerticalButton(String text, boolean clockwise) {
        super(text);
        this.clockwise = clockwise;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // The horizontal button's size, turned: e.g. 80 × 24 becomes 24 × 80.
        return new Dimension(size.height, size.width);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public int getWidth() {
        // While painting, width and height swap back, so the superclass lays out its text as on a
        // horizontal button.
        return painting ? super.getHeight() : super.getWidth();
    }

    @Override
    public int getHeight() {
        return painting ? super.getWidth() : super.getHeight();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        if (clockwise) {
            // Called before painting is set, so these are the real sizes. Clockwise moves the
            // origin to the top right and turns a quarter, reading top to bottom; otherwise bottom
            // left, turned back.
            g2.translate(getWidth(), 0);
            g2.rotate(Math.PI / 2);
        } else {
            g2.translate(0, getHeight());
            g2.rotate(-Math.PI / 2);
        }
        painting = true;
        try {
            super.paintComponent(g2);
        } finally {
            painting = false;
            g2.dispose();
        }
    }
}
