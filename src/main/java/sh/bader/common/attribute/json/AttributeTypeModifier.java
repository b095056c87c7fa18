/*
 * Rewrites types while Jackson builds its type model, so that Attribute<E> becomes a reference
 * type with content E and the reference providers are asked for it.
 */
package sh.bader.common.attribute.json;

import java.lang.reflect.Type;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.type.TypeModifier;

import sh.bader.common.attribute.Attribute;

/**
 * Makes Jackson treat <code>Attribute&lt;E&gt;</code> as a reference type whose
 * content is <code>E</code>.
 */
public class AttributeTypeModifier extends TypeModifier {

	@Override
	public JavaType modifyType(final JavaType type, final Type jdkType, final TypeBindings bindings,
			final TypeFactory typeFactory) {
		// Types that are already reference types, and other classes, pass through unchanged.
		if (type.isReferenceType() || !type.hasRawClass(Attribute.class)) {
			return type;
		}
		// A raw Attribute with no type argument gets an unknown content type.
		return ReferenceType.upgradeFrom(type, type.containedTypeOrUnknown(0));
	}
}
