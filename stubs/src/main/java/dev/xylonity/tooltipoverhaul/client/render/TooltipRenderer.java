package dev.xylonity.tooltipoverhaul.client.render;

/** Stand-in for Tooltip Overhaul's renderer: draws the tooltip panel and returns true when it drew. */
public class TooltipRenderer {

    private final TooltipContext context;

    public TooltipRenderer(TooltipContext context) {
        this.context = context;
    }

    public boolean render() {
        if (context.getStack().m_41619_()) {
            return false;
        }
        context.getGraphics().m_280509_(0, 0, 100, 20, 0xF0100010);
        return true;
    }
}
