/*
 * Unit tests for Attribute. One test walks a single attribute through its uninitialized, null,
 * value and cleared states, covering trimming, conditional setting, copying and the initialized
 * callback. The other wraps an object graph in a named root and checks nested paths.
 */
package sh.bader.common.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class AttributeTest {

	static class Child {
		Attribute<String> id = Attribute.uninitialized("id");
		/**
		 * This field stays null, so the path walk must pass over it.
		 */
		Attribute<String> unset; // left null
	}

	static class Derived extends Child {
		Attribute<String> own = Attribute.uninitialized("own");
	}

	static class Parent {
		Attribute<Child> child = Attribute.uninitialized("child");
	}

	@Test
	void valueStates() {
		final var attribute = Attribute.<String>uninitialized("a");
		assertFalse(attribute.isInitialized());
		assertEquals("<uninitialized>", attribute.toString());
		// Blank text is stored as null: the attribute is initialized but prints as <null>.
		attribute.setValue("  ");
		assertTrue(attribute.isInitialized());
		assertEquals("<null>", attribute.toString());
		attribute.setValue(" x ");
		// The attribute is already initialized, so the supplier's value is ignored, and the value
		// reads back trimmed.
		attribute.setValueIfNotInitialized(() -> "y");
		assertEquals("x", attribute.getValue().orElseThrow());
		final var copy = attribute.copy();
		assertEquals("x", copy.toString());

		attribute.clear();
		// copy(other) takes on the other attribute's state, here the cleared one.
		assertEquals("<uninitialized>", copy.copy(attribute).toString());
		attribute.setValueIfNotInitialized(() -> null);
		assertEquals("<null>", copy.copy(attribute).toString());

		final var seen = new ArrayList<String>();
		copy.ifInitialized(seen::add);
		Attribute.<String>uninitialized("b").ifInitialized(seen::add);
		assertEquals(1, seen.size());
		// The callback ran for copy, which holds null, but not for the uninitialized attribute.
		assertNull(seen.get(0));
	}

	@Test
	void pathsFollowNestingAndPassOverNullFields() {
		final var child = new Derived();
		final var parent = new Parent();
		parent.child.setValue(child);
		// Initializing the root gives paths down the graph, both to Child's fields and to the
		// field Derived declares.
		Attribute.initialized("root", parent);
		assertEquals("root.child", parent.child.getPath());
		assertEquals("root.child.id", child.id.getPath());
		assertEquals("root.child.own", child.own.getPath());
		assertEquals("root.child.id", child.id.copy().getPath());
	}
}
