/*
 * Supplies attribute serialization. For each reference type Jackson asks about, it returns an
 * AttributeSerializer only when the raw class is exactly Attribute, and passes the content
 * serializers through.
 */
package sh.bader.common.attribute.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.fasterxml.jackson.databind.type.ReferenceType;

import sh.bader.common.attribute.Attribute;

/**
 * Provides the {@link AttributeSerializer} for <code>Attribute</code> types.
 */
public class AttributeSerializers extends Serializers.Base {

	@Override
	public JsonSerializer<?> findReferenceSerializer(final SerializationConfig config, final ReferenceType refType,
			final BeanDescription beanDesc, final TypeSerializer contentTypeSerializer,
			final JsonSerializer<Object> contentValueSerializer) {
		if (!refType.hasRawClass(Attribute.class)) {
			return null;
		}
		// Static typing applies only when no polymorphic type serializer is given and the mapper
		// enables USE_STATIC_TYPING.
		final boolean staticTyping = contentTypeSerializer == null && config.isEnabled(MapperFeature.USE_STATIC_TYPING);
		return new AttributeSerializer(refType, staticTyping, contentTypeSerializer, contentValueSerializer);
	}
}
