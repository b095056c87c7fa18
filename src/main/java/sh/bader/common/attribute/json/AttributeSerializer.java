/*
 * Serializes an Attribute through Jackson's reference-type support, which calls the presence and
 * unwrapping hooks below to decide whether a property is empty and what content to write. Each
 * with-method returns a new instance, so a serializer already configured is not altered when
 * Jackson specializes it per property or inclusion setting.
 */
package sh.bader.common.attribute.json;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.ReferenceTypeSerializer;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.util.NameTransformer;

import sh.bader.common.attribute.Attribute;

/**
 * Writes an <code>Attribute</code>: never set is empty (left out as a
 * property), set to <code>null</code> is <code>null</code>, a value is written
 * by the serializer of its type.
 */
public class AttributeSerializer extends ReferenceTypeSerializer<Attribute<?>> {

	private static final long serialVersionUID = 1L;

	public AttributeSerializer(final ReferenceType fullType, final boolean staticTyping, final TypeSerializer vts,
			final JsonSerializer<Object> ser) {
		super(fullType, staticTyping, vts, ser);
	}

	/**
	 * Private copy constructor behind the with-methods, which replace the property, content
	 * serializers and inclusion settings.
	 */
	private AttributeSerializer(final AttributeSerializer base, final BeanProperty property, final TypeSerializer vts,
			final JsonSerializer<?> valueSer, final NameTransformer unwrapper, final Object suppressableValue,
			final boolean suppressNulls) {
		super(base, property, vts, valueSer, unwrapper, suppressableValue, suppressNulls);
	}

	@Override
	protected ReferenceTypeSerializer<Attribute<?>> withResolved(final BeanProperty prop, final TypeSerializer vts,
			final JsonSerializer<?> valueSer, final NameTransformer unwrapper) {
		// Keeps the current inclusion settings while swapping in the resolved property and content
		// serializers.
		return new AttributeSerializer(this, prop, vts, valueSer, unwrapper, this._suppressableValue,
				this._suppressNulls);
	}

	@Override
	public ReferenceTypeSerializer<Attribute<?>> withContentInclusion(final Object suppressableValue,
			final boolean suppressNulls) {
		return new AttributeSerializer(this, this._property, this._valueTypeSerializer, this._valueSerializer,
				this._unwrapper, suppressableValue, suppressNulls);
	}

	@Override
	protected boolean _isValuePresent(final Attribute<?> value) {
		// An attribute set to null counts as present, so it is written as JSON null; only an
		// uninitialized one is empty.
		return value.isInitialized();
	}

	@Override
	protected Object _getReferenced(final Attribute<?> value) {
		return value.getValue().orElse(null);
	}

	@Override
	protected Object _getReferencedIfPresent(final Attribute<?> value) {
		// Same result as _getReferenced: null both for an uninitialized attribute and for one
		// holding null.
		return value.getValue().orElse(null);
	}
}
