/*
 * Grid A* search over Cell graphs that returns the waypoint positions from start to goal, or null
 * when no route exists. Per-search state lives in static maps: nodes ties each visited cell to a
 * pooled Node holding parent and scores, while openSet and closedSet act as sets keyed by cell, so
 * Cell equals and hashCode decide identity. Both findPath overloads are static synchronized, so
 * only one search at a time uses that state, and cleanUp frees the nodes back to the pool and
 * empties the maps before either return.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

public class AStarPathFinder {
	static class Node {
	    Cell cell;
	    Cell parent;
	    float gScore;
	    float hScore;
	    float fScore;

	    public void set (Cell n, Cell p, float g, float f) {
            parent = p;
            gScore = g;
            fScore = f;
	    }
	}

	/**
	 * obtain resets every field because pooled nodes come back holding the scores and links of an
	 * earlier search.
	 */
	static final Pool<Node> nodePool = new Pool<Node>() {
	    @Override
	    protected Node newObject () {
            return new Node();
	    }

        @Override
        public Node obtain() {
            Node n = super.obtain();
            n.cell = null;
            n.parent = null;
            n.fScore = 0;
            n.gScore = 0;
            n.hScore = 0;
            return n;
        }
	};
	static ObjectMap<Cell, Node> nodes = new ObjectMap<Cell, AStarPathFinder.Node>();
	static final ObjectMap<Cell, Cell> openSet = new ObjectMap<>();
	static final ObjectMap<Cell, Cell> closedSet = new ObjectMap<>();

	public static synchronized Array<Vector2> findPath(Cell startNode,Cell goalNode, DistanceApproximator distanceApproximator, DistanceApproximator heuristicDistanceApproximator) {
	    return findPath(startNode, goalNode, false, distanceApproximator, heuristicDistanceApproximator);
	}

	public static synchronized Array<Vector2> findPath(Cell startNode, Cell goalNode, boolean adjacentGoal, DistanceApproximator distanceApproximator, DistanceApproximator heuristicDistanceApproximator) {
		Node start = nodePool.obtain();
        start.cell = startNode;
        start.gScore = 0;
        start.hScore = heuristicDistanceApproximator.approximateDistance(start.cell, goalNode);
        start.fScore = start.hScore;
        openSet.put(start.cell,start.cell);
        nodes.put(start.cell, getNode(start.cell));

        // Each pass expands the open cell with the lowest fScore; when the open set empties
        // without meeting the stop test, the goal is unreachable.
        while(openSet.size > 0){
                Node current = getLowestFScoreCell();
            boolean stop = false;
            if (adjacentGoal) {
                // Adjacent mode stops on an integer Manhattan distance of exactly 1: current
                // (3.5,4.5) and goal (4.5,4.5) give 1+0 and stop, while a diagonal cell gives 2
                // and the goal itself gives 0.
                int score = Math.abs((int) current.cell.getPosition().x - (int) goalNode.getPosition().x) + Math.abs((int) current.cell.getPosition().y - (int) goalNode.getPosition().y);
                if (score == 1) {
                    stop = true;
                }
            } else {
                if (current.cell.equals(goalNode)) {
                    stop = true;
                }
            }
            if (stop) {
                Array<Vector2> path = reconstructPath(current.cell);
                cleanUp();
                return path;
            }
            openSet.remove(current.cell);
            closedSet.put(current.cell,current.cell);

            for (Cell neighbor : current.cell.getNeighbours()) {
                Node currentNeighbor = getNode(neighbor);
                // Expanded cells are never reopened, so their settled cost stays as it is.
                if (closedSet.containsKey(currentNeighbor.cell)) {
                    continue; //already in closed set
                }
                float gScore = current.gScore + distanceApproximator.approximateDistance(current.cell, currentNeighbor.cell);

                // A cell new to the open set takes this route outright; one already open switches
                // parent only for a strictly cheaper gScore.
                boolean fresh = false;
                if (!openSet.containsKey(currentNeighbor.cell)) {
                    openSet.put(currentNeighbor.cell,currentNeighbor.cell);
                    fresh = true;
                } else if (gScore < currentNeighbor.gScore) {
                    fresh = true;
                }

                if (fresh) {
                    currentNeighbor.parent = current.cell;
                    currentNeighbor.gScore = gScore;
                    currentNeighbor.hScore = heuristicDistanceApproximator.approximateDistance(currentNeighbor.cell, goalNode);
                    currentNeighbor.fScore = currentNeighbor.gScore + currentNeighbor.hScore;
                }
            }
        }
        cleanUp();
        return null;
	}

	private static void cleanUp() {
            for (Node n : nodes.values()) {
                nodePool.free(n);
            }
            nodes.clear();
            openSet.clear();
            closedSet.clear();
    }

	private static Node getNode(Cell c) {
	    Node n = nodes.get(c);

	    if (n == null) {
	        n = nodePool.obtain();
	        n.cell = c;
	        nodes.put(c, n);
	    }
	    return n;
	}

	private static Node getLowestFScoreCell(){
		// Linear scan; the strict less-than keeps the first of tied cells in map order.
		float score = 123456789f;
		Node best = null;
		for (Cell c : openSet.keys()){
		    Node candidate = nodes.get(c);
			if (candidate.fScore < score){
				score = candidate.fScore;
				best = candidate;
			}
		}
		return best;
	}

	/**
	 * Walks parent links back from the end and reverses, giving the positions after the start up
	 * to the end; the start has no parent, so its own position is left out, and a start equal to
	 * the goal yields null.
	 */
	private static Array<Vector2> reconstructPath(Cell end){
		Array<Vector2> path = new Array<Vector2>();

        Node tmp = nodes.get(end);
		while(tmp.parent != null){
			path.add(tmp.cell.getPosition());
			tmp = nodes.get(tmp.parent);
		}
		path.reverse();

		if (path.size == 0) {
			return null;
		}

		return path;
	}
}
