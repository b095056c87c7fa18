/*
 * Supplies attribute deserialization. Jackson asks it for a deserializer for each reference type,
 * and it answers only for Attribute, passing the resolved content deserializers through.
 */
package sh.bader.common.attribute.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.ReferenceType;

import sh.bader.common.attribute.Attribute;

/**
 * Provides the {@link AttributeDeserializer} for <code>Attribute</code> types.
 */
public class AttributeDeserializers extends Deserializers.Base {

	@Override
	public JsonDeserializer<?> findReferenceDeserializer(final ReferenceType refType,
			final DeserializationConfig config, final BeanDescription beanDesc,
			final TypeDeserializer contentTypeDeserializer, final JsonDeserializer<?> contentDeserializer) {
		// The raw class must match exactly; returning null leaves other reference types to other
		// providers.
		if (!refType.hasRawClass(Attribute.class)) {
			return null;
		}
		// No name is known yet; createContextual adds the property name.
		return new AttributeDeserializer(refType, contentTypeDeserializer, contentDeserializer, null);
	}
}
