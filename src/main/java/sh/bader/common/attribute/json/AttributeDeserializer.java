/*
 * Binds one JSON property to an Attribute. The factory creates an unnamed instance, and
 * contextualization yields a copy carrying the property's name. The reference hooks below then
 * build attributes under that name: JSON values and JSON null give initialized attributes, and the
 * absent hook gives an uninitialized one.
 */
package sh.bader.common.attribute.json;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.std.ReferenceTypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

import sh.bader.common.attribute.Attribute;

/**
 * Reads an <code>Attribute</code> named after its property: a JSON value
 * initializes it with that value, JSON <code>null</code> initializes it holding
 * <code>null</code>, an absent creator property leaves it uninitialized.
 */
public class AttributeDeserializer extends ReferenceTypeDeserializer<Attribute<?>> {

	private static final long serialVersionUID = 1L;

	/**
	 * Name given to each attribute this instance builds. It is null until createContextual sees a
	 * property, and stays null for a root value.
	 */
	private final String name;

	public AttributeDeserializer(final JavaType fullType, final TypeDeserializer typeDeser,
			final JsonDeserializer<?> deser, final String name) {
		super(fullType, null, typeDeser, deser);
		this.name = name;
	}

	@Override
	public JsonDeserializer<?> createContextual(final DeserializationContext ctxt, final BeanProperty property)
			throws JsonMappingException {
		// The superclass resolves the content deserializers, and withResolved keeps this class, so
		// the cast holds. The result is rebuilt so the name comes from the current property, which
		// gives each property its own instance.
		final var resolved = (AttributeDeserializer) super.createContextual(ctxt, property);
		return new AttributeDeserializer(this._fullType, resolved._valueTypeDeserializer, resolved._valueDeserializer,
				property == null ? null : property.getName());
	}

	@Override
	protected ReferenceTypeDeserializer<Attribute<?>> withResolved(final TypeDeserializer typeDeser,
			final JsonDeserializer<?> valueDeser) {
		return new AttributeDeserializer(this._fullType, typeDeser, valueDeser, this.name);
	}

	@Override
	public Attribute<?> getNullValue(final DeserializationContext ctxt) {
		return Attribute.initialized(this.name, null);
	}

	@Override
	public Object getAbsentValue(final DeserializationContext ctxt) {
		return Attribute.uninitialized(this.name);
	}

	@Override
	public Attribute<?> referenceValue(final Object contents) {
		return Attribute.initialized(this.name, contents);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Attribute<?> updateReference(final Attribute<?> reference, final Object contents) {
		// Used when reading into an existing attribute: that attribute's own setValue runs, so it
		// keeps its own name, not this instance's.
		return ((Attribute<Object>) reference).setValue(contents);
	}

	@Override
	public Object getReferenced(final Attribute<?> reference) {
		// An uninitialized attribute and one holding null both map to null here.
		return reference.getValue().orElse(null);
	}
}
