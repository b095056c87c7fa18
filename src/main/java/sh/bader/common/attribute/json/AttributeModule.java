package sh.bader.common.attribute.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.Version;

import sh.bader.common.attribute.Attribute;

public class AttributeModule extends com.fasterxml.jackson.databind.Module {

	@Override
	public String getModuleName() {
		return "Attribute";
	}

	@Override
	public Version version() {
		return Version.unknownVersion(); // related to this module - not the library extended
	}

	@Override
	public void setupModule(SetupContext context) {
		// # 1 DE-SERIALIZATION AND SERIALIZATION (adds to list)
		context.addDeserializers(new AttributeDeserializers());
		// The type modifier is registered together with the deserializers so Jackson resolves
		// Attribute as a type it can handle.
		context.addTypeModifier(new AttributeTypeModifier());

		context.addSerializers(new AttributeSerializers());

		// omit empty attributes when serializing properties
		context.configOverride(Attribute.class)
				.setIncludeAsProperty(JsonInclude.Value.construct(JsonInclude.Include.NON_EMPTY, null));
	}

}
