/*
 * Stand-in written for VelviTro. It replaces com.timboudreau.vl.jung.extensions.BaseJungScene, a
 * class of a library that no package registry serves. It was written from this program's callers
 * (velvitro.plant.gui.editor.familytree.FamilyTreeJPanel and SceneImpl) and holds only what they
 * use; it is not the library's code.
 */
package com.timboudreau.vl.jung.extensions;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.util.IterativeContext;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.ObservableGraph;
import edu.uci.ics.jung.graph.util.Context;
import edu.uci.ics.jung.graph.util.Pair;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.commons.collections15.Transformer;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.anchor.Anchor;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.router.Router;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Visual Library graph scene showing a JUNG graph: one widget per vertex, placed where the JUNG
 * layout puts the vertex (the layout point is the centre of the widget), and one connection per
 * edge, drawn from the edge's source vertex to its target vertex along the shape given by
 * {@link #setConnectionEdgeShape}.
 *
 * The graph is put into the scene when the view is created ({@link #createView()}). An iterative
 * layout (one implementing {@link IterativeContext}) is stepped and redrawn
 * {@link #setLayoutAnimationFramesPerSecond frames-per-second} times a second until it is done;
 * other layouts are placed once.
 *
 * The scene's action chain starts with a pan action (drag with the middle mouse button), so callers
 * can insert their own actions after it (index 1).
 *
 * @param <N> vertex type
 * @param <E> edge type
 */
public abstract class BaseJungScene<N, E> extends GraphScene<N, E> {

    protected final ObservableGraph<N, E> graph;
    protected final Layout<N, E> layout;
    /** Layer holding the vertex widgets. */
    protected final LayerWidget mainLayer = new LayerWidget(this);
    /** Layer holding the edge widgets, below the vertices. */
    protected final LayerWidget connectionLayer = new LayerWidget(this);

    private Transformer<Context<Graph<N, E>, E>, Shape> connectionEdgeShape;
    private int layoutAnimationFramesPerSecond = 24;
    private Timer layoutAnimationTimer;

    public BaseJungScene(ObservableGraph<N, E> graph, Layout<N, E> layout) {
        this.graph = graph;
        this.layout = layout;
        addChild(connectionLayer);
        addChild(mainLayer);
        getActions().addAction(ActionFactory.createPanAction());
    }

    /**
     * Creates the widget of a vertex. The scene adds it to the main layer.
     */
    protected abstract Widget createNodeWidget(N node);

    /**
     * Creates the widget of an edge. The scene adds it to the connection layer, sets its anchors
     * and its router.
     */
    protected abstract ConnectionWidget createEdgeWidget(E edge);

    /**
     * Sets the shape of the edges, as JUNG edge shapes give it: the shape of an edge going from
     * (0,0) to (1,0), stretched along the x axis to the edge's length and turned to its angle.
     * Null draws straight lines.
     */
    public void setConnectionEdgeShape(Transformer<Context<Graph<N, E>, E>, Shape> connectionEdgeShape) {
        this.connectionEdgeShape = connectionEdgeShape;
        rerouteEdges();
    }

    private void rerouteEdges() {
        for (E edge : getEdges()) {
            Widget widget = findWidget(edge);
            if (widget instanceof ConnectionWidget) {
                ((ConnectionWidget) widget).reroute();
            }
        }
    }

    /**
     * Sets how often an iterative layout is stepped and redrawn.
     */
    public void setLayoutAnimationFramesPerSecond(int framesPerSecond) {
        this.layoutAnimationFramesPerSecond = Math.max(1, framesPerSecond);
        if (layoutAnimationTimer != null) {
            layoutAnimationTimer.setDelay(1000 / layoutAnimationFramesPerSecond);
        }
    }

    /**
     * Puts every vertex and edge of the graph into the scene, places the vertices from the layout
     * and returns the view component.
     */
    @Override
    public JComponent createView() {
        synchronizeWithGraph();
        JComponent view = super.createView();
        performLayout();
        if (layout instanceof IterativeContext && !((IterativeContext) layout).done()) {
            startLayoutAnimation((IterativeContext) layout);
        }
        return view;
    }

    /**
     * Adds the vertices and edges of the graph missing from the scene.
     */
    private void synchronizeWithGraph() {
        for (N node : graph.getVertices()) {
            if (!isNode(node)) {
                addNode(node);
            }
        }
        for (E edge : graph.getEdges()) {
            if (!isEdge(edge)) {
                N source = graph.getSource(edge);
                N target = graph.getDest(edge);
                if (source == null || target == null) {
                    // undirected edge: no source nor destination, only its two ends
                    Pair<N> endpoints = graph.getEndpoints(edge);
                    source = endpoints.getFirst();
                    target = endpoints.getSecond();
                }
                addEdge(edge);
                setEdgeSource(edge, source);
                setEdgeTarget(edge, target);
            }
        }
    }

    /**
     * Moves every vertex widget so that its centre is at the layout's point for the vertex.
     */
    protected void performLayout() {
        Graphics2D graphics = getGraphics();
        BufferedImage image = null;
        if (graphics == null) {
            // no view painted yet: measure the widgets on an off-screen image
            image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            graphics = image.createGraphics();
        }
        try {
            // the widget bounds are known only once the scene is validated
            validate(graphics);
            for (N node : getNodes()) {
                Widget widget = findWidget(node);
                Point2D point = layout.transform(node);
                if (widget == null || point == null) {
                    continue;
                }
                Rectangle bounds = widget.getBounds();
                if (bounds == null) {
                    bounds = widget.getPreferredBounds();
                }
                widget.setPreferredLocation(new Point(
                        (int) Math.round(point.getX() - bounds.x - bounds.width / 2.0),
                        (int) Math.round(point.getY() - bounds.y - bounds.height / 2.0)));
            }
            // the edges are routed again between the moved vertices
            rerouteEdges();
            validate(graphics);
        } finally {
            if (image != null) {
                graphics.dispose();
            }
        }
    }

    private void startLayoutAnimation(final IterativeContext iterativeLayout) {
        layoutAnimationTimer = new Timer(1000 / layoutAnimationFramesPerSecond, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (iterativeLayout.done()) {
                    layoutAnimationTimer.stop();
                    return;
                }
                iterativeLayout.step();
                performLayout();
                repaint();
            }
        });
        layoutAnimationTimer.start();
    }

    @Override
    protected Widget attachNodeWidget(N node) {
        Widget widget = createNodeWidget(node);
        mainLayer.addChild(widget);
        return widget;
    }

    @Override
    protected Widget attachEdgeWidget(E edge) {
        ConnectionWidget widget = createEdgeWidget(edge);
        widget.setRouter(new EdgeShapeRouter(edge));
        connectionLayer.addChild(widget);
        return widget;
    }

    @Override
    protected void attachEdgeSourceAnchor(E edge, N oldSourceNode, N sourceNode) {
        ((ConnectionWidget) findWidget(edge)).setSourceAnchor(anchorOf(sourceNode));
    }

    @Override
    protected void attachEdgeTargetAnchor(E edge, N oldTargetNode, N targetNode) {
        ((ConnectionWidget) findWidget(edge)).setTargetAnchor(anchorOf(targetNode));
    }

    private Anchor anchorOf(N node) {
        Widget widget = node == null ? null : findWidget(node);
        return widget == null ? null : AnchorFactory.createRectangularAnchor(widget);
    }

    private static boolean isLaidOut(Anchor anchor) {
        return anchor.getRelatedWidget() == null || anchor.getRelatedWidget().getBounds() != null;
    }

    /**
     * Routes an edge along the edge shape, from the source anchor to the target anchor.
     */
    private final class EdgeShapeRouter implements Router {

        private final E edge;

        EdgeShapeRouter(E edge) {
            this.edge = edge;
        }

        @Override
        public List<Point> routeConnection(ConnectionWidget widget) {
            Anchor sourceAnchor = widget.getSourceAnchor();
            Anchor targetAnchor = widget.getTargetAnchor();
            if (sourceAnchor == null || targetAnchor == null
                    || !isLaidOut(sourceAnchor) || !isLaidOut(targetAnchor)) {
                // routed again once the vertex widgets have their bounds
                return Collections.emptyList();
            }
            Point source = sourceAnchor.compute(widget.getSourceAnchorEntry()).getAnchorSceneLocation();
            Point target = targetAnchor.compute(widget.getTargetAnchorEntry()).getAnchorSceneLocation();
            Shape shape = connectionEdgeShape == null ? null
                    : connectionEdgeShape.transform(Context.<Graph<N, E>, E>getInstance(graph, edge));
            if (shape == null) {
                return Arrays.asList(source, target);
            }
            double dx = target.x - source.x;
            double dy = target.y - source.y;
            AffineTransform transform = AffineTransform.getTranslateInstance(source.x, source.y);
            transform.rotate(Math.atan2(dy, dx));
            transform.scale(Math.max(1.0, Math.hypot(dx, dy)), 1.0);
            List<Point> points = new ArrayList<Point>();
            double[] coordinates = new double[6];
            for (PathIterator it = shape.getPathIterator(transform, 1.0); !it.isDone(); it.next()) {
                if (it.currentSegment(coordinates) != PathIterator.SEG_CLOSE) {
                    points.add(new Point((int) Math.round(coordinates[0]), (int) Math.round(coordinates[1])));
                }
            }
            if (points.size() < 2) {
                return Arrays.asList(source, target);
            }
            points.set(0, source);
            points.set(points.size() - 1, target);
            return points;
        }
    }
}
