/*
 * Models a tree of timeline nodes, each with an offset, a length and a scale; measure() gives a
 * node's extent and subclasses override it. Every node keeps its children in an ordered list and
 * in a map keyed by uuid, and insertChild, removeChild and regenerateUuid keep the two in step.
 * getAbsoluteOffset, getPath and getZ each recurse up through parent to the root. duplicate and
 * cloneFrom build deep copies, and removeResourcesRecursive gathers a subtree's resource paths
 * before handing them to VideoLibrary.
 */
package app.actiontree;

import android.app.Activity;

import com.ixnelor.android.obdetia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import app.element.edit.ElementItem;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

public abstract class ElementNode {
	public VideoProject context;
	public String uuid;
	public int offset = 0;
	/**
	 * kind 1 makes getHeight return 0 and drops the node and its subtree from
	 * getVisibleDescendants; kind 0 adds the node's own measure to its height.
	 */
	public int kind = 0;
	public int scale = 1;
	public int length = 0;
	public boolean enabled = true;
	public boolean hidden = false;
	public String label = "";
	public float alpha = 1;
	public ElementNode parent;
	public ArrayList<ElementNode> children = new ArrayList<ElementNode>();
	/**
	 * Indexes only direct children; deeper nodes are reached through findChild.
	 */
	public HashMap<String, ElementNode> childrenById = new HashMap<String, ElementNode>();

	public abstract ElementNode duplicate();

	public ElementNode(VideoProject context) {
		this.context = context;
	}

	/**
	 * Copies scalar fields only; children, parent and context stay as they are.
	 */
	public void copyFrom(ElementNode anotherElement) {
		this.uuid = anotherElement.uuid;
		this.offset = anotherElement.offset;
		this.kind = anotherElement.kind;
		this.length = anotherElement.length;
		this.scale = anotherElement.scale;
		this.enabled = anotherElement.enabled;
		this.hidden = anotherElement.hidden;
		this.label = anotherElement.label;
		this.alpha = anotherElement.alpha;
		this.resourceKey = anotherElement.resourceKey;
	}

	public String resourceKey;

	public String[] getResourcePaths() {
		return new String[] {};
	};

	public final boolean hasNoName() {
		return resourceKey == null || resourceKey.isEmpty();
	}

	/**
	 * The non-short-circuit & still walks the whole chain; the result is true only when this node
	 * and every ancestor are enabled.
	 */
	public final boolean isEnabledRecursive() {
		if (parent == null) {
			return enabled;
		} else {
			return parent.isEnabledRecursive() & enabled;
		}
	}

	public final void addChild(ElementNode anotherElement) {
		insertChild(children.size(), anotherElement);
	}

	/**
	 * If a child with the same uuid exists, it is updated in place through copyFrom, position is
	 * ignored and the incoming node's children are not added.
	 */
	public final void insertChild(int position, ElementNode anotherElement) {
		ElementNode child = childrenById.get(anotherElement.uuid);
		if (child == null) {
			anotherElement.parent = this;
			children.add(position, anotherElement);
			childrenById.put(anotherElement.uuid, anotherElement);
		} else {
			child.copyFrom(anotherElement);
		}
	}

	public final void removeChild(ElementNode anotherElement) {
		children.remove(anotherElement);
		childrenById.remove(anotherElement.uuid);
	}

	/**
	 * The clone keeps the source's uuids; regenerateUuid gives the new subtree fresh ones.
	 */
	public final void cloneFrom(ElementNode anotherElement) {
		this.copyFrom(anotherElement);
		for (ElementNode c : anotherElement.children) {
			this.addChild(c.duplicate());
		}
	}

	public final void regenerateUuid() {
		uuid = UUID.randomUUID().toString();
		this.childrenById.clear();
		for (ElementNode e : children) {
			e.regenerateUuid();
			childrenById.put(e.uuid, e);
		}
	}

	/**
	 * A key whose element is not found, or a null key on an AudioAction, yields an empty string;
	 * the class check is exact, so subclasses of AudioAction get the resource label.
	 */
	public String getDisplayName(Activity act) {
		if (resourceKey != null) {
			ElementItem e = context.findElement(resourceKey);
			if (e != null) {
				return ElementItem.getLabel(e.type, act);
			}
		} else if (!getClass().equals(AudioAction.class)) {
			return act.getResources().getString(R.string.beijinglabel);
		}
		return "";
	}

	/**
	 * Example: a kind 0 node measuring 5 with children of height 4 and 7 returns 12; kind 1
	 * returns 0 without visiting children.
	 */
	public final int getHeight() {
		if (kind == 1) {
			return 0;
		}
		int h = 0;
		for (ElementNode c : children) {
			int h2 = c.getHeight();
			if (h2 > h) {
				h = h2;
			}
		}
		if (kind == 0) {
			h += measure();
		}
		return h;
	}

	public final void removeResourcesRecursive() {
		// A set, so a path shared by several nodes reaches deleteMediaIfUnused once.
		HashSet<String> resSet = new HashSet<String>();
		for (ElementNode node : getDescendants()) {
			String[] res = node.getResourcePaths();
			for (String s : res) {
				resSet.add(s);
			}
		}
		for (String s : getResourcePaths()) {
			resSet.add(s);
		}
		for (String s : resSet) {
			VideoLibrary.deleteMediaIfUnused(context, this.uuid, s,
					false);
		}
	}

	/**
	 * Adds the parent's absolute offset, the parent's full measure and this offset: a root with
	 * offset 10, length 5, scale 1 measures 15, so its child with offset 3 sits at 28.
	 */
	public final long getAbsoluteOffset() {
		if (parent != null) {
			return parent.getAbsoluteOffset()
					+ this.parent.measure() + this.offset;
		} else {
			return this.offset;
		}
	}

	public int measure() {
		return offset + length * getUnit();
	}

	public int getUnit() {
		return scale;
	}

	/**
	 * 返回由根节点至本节点的下标链，如：ROOT_1_0_3
	 */
	public final String getPath() {
		if (parent != null) {
			String p = parent.getPath();
			if (p.isEmpty()) {
				return String.valueOf(parent.children.indexOf(this));
			}
			// indexOf gives -1 when the node is missing from its parent's list.
			return p + "_"
					+ parent.children.indexOf(this);
		}
		return "ROOT";
	}

	// each nesting level lies 150 above its parent
	public final int getZ() {
		if (parent == null) {
			return 0;
		}
		return parent.getZ() + 150;
	}

	// z values of the later siblings of this node and of all its ancestors
	public final HashSet getFollowingKeys() {
		HashSet r = new HashSet();
		if (parent != null) {
			for (int i = parent.children.indexOf(this) + 1; i < parent.children
					.size(); i++) {
				ElementNode e = parent.children.get(i);
				r.add(e.getZ());
			}
			r.addAll(parent.getFollowingKeys());
			return r;
		} else {
			return r;
		}
	}

	public final ElementNode findChild(String uuid) {
		ElementNode r = childrenById.get(uuid);
		if (r != null) {
			return r;
		} else {
			// Falls back to a depth-first search of each child's subtree, returning null when
			// nothing matches.
			for (ElementNode e : getChildren()) {
				r = e.findChild(uuid);
				if (r != null) {
					return r;
				}
			}
			return r;
		}
	}

	public final ElementNode[] getChildren() {
		return this.children.toArray(new ElementNode[0]);
	}

	public final ElementNode[] getDescendants() {
		ArrayList<ElementNode> r = new ArrayList<ElementNode>();
		for (ElementNode child : getChildren()) {
			r.add(child);
			for (ElementNode ee : child.getDescendants()) {
				r.add(ee);
			}
		}
		return r.toArray(new ElementNode[] {});
	}

	public final ElementNode[] getVisibleDescendants() {
		ArrayList<ElementNode> r = new ArrayList<ElementNode>();
		for (ElementNode child : getChildren()) {
			if (child.kind != 1) {
				r.add(child);
				for (ElementNode ee : child.getVisibleDescendants()) {
					r.add(ee);
				}
			}
		}
		return r.toArray(new ElementNode[] {});
	}

	public final void setScale(int i) {
		this.scale = i;
		// Zero or negative input becomes 1, so scale stays positive.
		if (i <= 0) {
			this.scale = 1;
		}
	}

}
