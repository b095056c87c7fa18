/*
 * Round-trip tests of the module through a real ObjectMapper. Writing covers never-set, null and
 * set attributes. Reading covers missing, null and nested values in fields, and a record checks
 * the absent creator property.
 */
package sh.bader.common.attribute.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import sh.bader.common.attribute.Attribute;

class AttributeModuleTest {

	private final ObjectMapper mapper = new ObjectMapper().registerModule(new AttributeModule());

	public static class Customer {
		/**
		 * These fields have no initializers, so a field whose key is missing stays null, as the
		 * read test asserts for id.
		 */
		public Attribute<String> id;
		public Attribute<String> name;
	}

	public static class Order {
		public Attribute<String> note = Attribute.uninitialized("note");
		public Attribute<Integer> quantity = Attribute.uninitialized("quantity");
		public Attribute<Customer> customer = Attribute.uninitialized("customer");
	}

	public record Line(Attribute<String> sku, Attribute<Integer> count) {
	}

	@Test
	void writesNeverSetNullAndValue() throws Exception {
		final var order = new Order();
		order.note.setValue("n");
		order.quantity.setValue((Integer) null);
		// customer was never set and is left out, while quantity, set to null, is written as null.
		assertEquals("{\"note\":\"n\",\"quantity\":null}", this.mapper.writeValueAsString(order));
	}

	@Test
	void readsNeverSetNullAndNestedValue() throws Exception {
		final var order = this.mapper.readValue("{\"quantity\":null,\"customer\":{\"name\":\" Bo \"}}", Order.class);
		assertEquals("<uninitialized>", order.note.toString());
		assertEquals("<null>", order.quantity.toString());
		final var customer = order.customer.getValue().orElseThrow();
		assertEquals("Bo", customer.name.getValue().orElseThrow());
		// The nested attribute's path is prefixed by the name of the property that encloses it.
		assertEquals("customer.name", customer.name.getPath());
		assertNull(customer.id);
	}

	@Test
	void absentCreatorPropertyIsUninitializedUnderItsName() throws Exception {
		final var line = this.mapper.readValue("{\"count\":2}", Line.class);
		assertFalse(line.sku().isInitialized());
		// The name comes from the creator property through createContextual, because the
		// deserializer factory passes none.
		assertEquals("sku", line.sku().getName());
		assertEquals(2, line.count().getValue().orElseThrow());
	}
}
