/*
 * The input covers text with spaces, blank text, an explicit null, a nested object and, for
 * comment, a missing key. The loop shows how each of these cases is stored.
 */
package sh.bader.common.attribute.example;

import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

import sh.bader.common.attribute.Attribute;
import sh.bader.common.attribute.json.AttributeModule;

/**
 * README example: reads JSON into a class with <code>Attribute</code> fields,
 * prints each attribute's path and state, and writes it back as JSON.
 */
public class Example {

	public static class Customer {
		public Attribute<String> id = Attribute.uninitialized("id");
		public Attribute<String> name = Attribute.uninitialized("name");
	}

	public static class Order {
		public Attribute<String> id = Attribute.uninitialized("id");
		public Attribute<String> note = Attribute.uninitialized("note");
		public Attribute<Integer> quantity = Attribute.uninitialized("quantity");
		public Attribute<String> comment = Attribute.uninitialized("comment");
		public Attribute<Customer> customer = Attribute.uninitialized("customer");
	}

	public static void main(final String[] args) throws Exception {
		// Registering the module is what makes this mapper treat the Attribute fields as reference
		// types.
		final var mapper = new ObjectMapper().registerModule(new AttributeModule());
		final var json = "{\"id\":\" A-1 \",\"note\":\"  \",\"quantity\":null,\"customer\":{\"id\":\"C-7\",\"name\":\"Bo\"}}";
		System.out.println("read:  " + json);
		final var order = mapper.readValue(json, Order.class);
		// The nested customer was read into an initialized attribute, so orElseThrow succeeds.
		final var customer = order.customer.getValue().orElseThrow();
		for (final var attribute : List.of(order.id, order.note, order.quantity, order.comment, customer.id,
				customer.name)) {
			System.out.println(attribute.getPath() + " = " + attribute);
		}
		// comment stays uninitialized, and the module test shows that never-set attributes are
		// left out of the written JSON.
		System.out.println("write: " + mapper.writeValueAsString(order));
	}
}
