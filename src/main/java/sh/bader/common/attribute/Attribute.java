package sh.bader.common.attribute;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Attributes <br />
 * - hold a value <br />
 * - have a name (simple name given in field) <br />
 * - have a path (complex path to root, consisting of all field names) <br />
 * - can be initialized: the value is set / also to <code>null or Optional.empty</code>
 * 
 * @apiNote if the value of an attribute is not <code>null</code>, all
 *          <code>Attribute</code>-fields of the value are recursively
 *          updated (<code>path</code>) to reflect a new/changed path
 * 
 * @param <E> value type
 */
public final class Attribute<E> {

	private static final Logger LOG = LogManager.getLogger();

	private final String name;
	private String path; // choose on init
	private E value = null;
	private boolean initialized = false;

	private Attribute(final String name) {
		this.name = name;
		this.path = name;
	}

	/**
	 * Shallow copy.
	 * 
	 * @return new <code>Attribute</code>-instance with the same name, path, and
	 *         value
	 */
	public Attribute<E> copy() {
		final var copy = new Attribute<E>(this.name);
		// The path is copied explicitly because the constructor would reset it to the bare name.
		copy.path = this.path;
		copy.value = this.value;
		copy.initialized = this.initialized;
		return copy;
	}

	/**
	 * New <code>Attribute</code>-instance with the given name. Not initialized, no
	 * value held (=<code>null</code>).
	 * 
	 * @param name non-<code>null</code> simple name
	 * @param <E>  value type
	 * @return new <code>Attribute</code>
	 */
	public static <E> Attribute<E> uninitialized(final String name) {
		return new Attribute<E>(name);
	}

	/**
	 * New <code>Attribute</code>-instance with the given <code>name</code> and
	 * <code>value</code>.
	 * 
	 * @param name  non-<code>null</code> simple name
	 * @param value may be <code>null</code> or hold a value (new path is applied to
	 *              the value)
	 * @param <E>   value type
	 * @return new <code>Attribute</code> with the given <code>name</code> and
	 *         <code>value</code>
	 */
	public static <E> Attribute<E> initialized(final String name, final E value) {
		return new Attribute<E>(name).setValue(value);
	}

	public String getName() {
		return this.name;
	}

	public String getPath() {
		return this.path;
	}

	public Optional<E> getValue() {
		return Optional.ofNullable(this.value);
	}

	public Attribute<E> setValue(final E value) {
		// Blank or whitespace-only strings become null, so setValue("  ") leaves the attribute
		// initialized but holding no value.
		this.value = trim(value);
		this.initialized = true;
		// Child paths are refreshed on every set, so a value moved under a new parent takes that
		// parent's path prefix.
		rewritePath(this);
		return this;
	}

	public Attribute<E> setValue(final Supplier<E> supplier) {
		return setValue(supplier.get());
	}

	public Attribute<E> copy(final Attribute<E> attribute) {
		// An initialized source holding null still initializes this attribute, keeping "set to
		// null" distinct from "never set".
		if (attribute.isInitialized()) {
			setValue(attribute.getValue().orElse(null));
		} else {
			clear();
		}
		return this;
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	/**
	 * Set the attribute to default. No other attribute information (e.g., path) is
	 * changed!
	 */
	public void clear() {
		// The path is kept, so a cleared attribute still reports the position it was given by its
		// parent.
		this.value = null;
		this.initialized = false;
	}

	@Override
	public String toString() {
		// Three states are shown: never set, set to null, and set to a value.
		return this.initialized ? this.value == null ? "<null>" : String.valueOf(this.value) : "<uninitialized>";
	}

	// -----
	// OPTIONAL LIKE
	// ----

	public void ifInitialized(final Consumer<E> consumer) {
		if (isInitialized()) {
			// The consumer may receive null when the attribute was explicitly set to null.
			consumer.accept(getValue().orElse(null));
		}
	}

	/**
	 * If the attribute is not initialized, use the <code>supplier</code> to create
	 * a new value initializing the attribute.
	 * <p>
	 * Can be used as an <code>Optional#or(supplier)</code>.
	 * 
	 * @param supplier creates the new value (might produce <code>null</code>)
	 */
	public void setValueIfNotInitialized(final Supplier<E> supplier) {
		if (!isInitialized()) {
			// The supplier runs only when needed, and a null or blank result still marks the
			// attribute initialized.
			setValue(supplier.get());
		}
	}

	/**
	 * Trims <code>String</code>s to <code>null</code>. Does nothing with other
	 * value-types.
	 * 
	 * @param <E>   value-type
	 * @param value may be <code>null</code> and may be a <code>String</code>
	 * @return <code>null</code> or the value, which may have been trimmed to
	 *         <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	private static <E> E trim(final E value) {
		if (value instanceof String) {
			return (E) StringUtils.trimToNull((String) value);
		}
		return value;
	}

	/**
	 * If <code>attribute</code> is defined, rewrite all <code>Attribute</code> path
	 * values of all <code>Attribute</code>-fields of the underlying value.
	 * <p>
	 * Rewriting is done recursively and uses simple reflection to get and set the
	 * <code>Attribute</code>-field path values. Only fields of the current class
	 * and its super classes are considered (including private).
	 * 
	 * @param attribute root <code>Attribute</code> of the path rewriting
	 * 
	 * @apiNote any reflection access exception is logged and suppressed
	 */
	private static void rewritePath(final Attribute<?> attribute) {
		if (attribute.value != null) {
			getFields(attribute.value.getClass()).stream()
					// filter: only attribute fields
					.filter(field -> Attribute.class.equals(field.getType()))
					// action: rewrite path
					.forEach(field -> {
						// initial reflection setup
						boolean accessible = field.canAccess(attribute.value);
						try {
							// action: get & update & (re-)init
							if (!accessible) {
								field.setAccessible(true);
							}
							// A null field value has no path to update and is passed over.
							final var child = (Attribute<?>) field.get(attribute.value);
							if (child != null) {
								updatePath(attribute, child);
								// Recursion follows only non-null values; a value that reaches itself
								// through its own Attribute fields would recurse without end.
								rewritePath(child);
							}
						} catch (final IllegalAccessException e) { // NOSONAR
							// The failure is logged and skipped, so that child keeps its old path
							// while the remaining fields are still processed.
							LOG.warn("faild to update attribute path: {}", field.getName());
						} finally {
							// post processing
							if (!accessible) {
								field.setAccessible(false);
							}
						}
					});
		}
	}

	/**
	 * Recursive extraction of all declared fields from this and all super
	 * classes.
	 * 
	 * @param clazz non-<code>null</code>
	 * @return all fields of the given class (including all super-classes)
	 */
	private static List<Field> getFields(final Class<?> clazz) {
		final var result = new ArrayList<Field>();
		// Superclass fields are collected first, so inherited Attribute fields get their paths
		// before the subclass's own fields.
		if (clazz.getSuperclass() != null) {
			result.addAll(getFields(clazz.getSuperclass()));
		}
		result.addAll(Arrays.asList(clazz.getDeclaredFields()));
		return result;
	}

	/**
	 * Updates path of the given child attribute to the current path of its parent
	 * and the childs name.
	 * 
	 * @param parent Attribute owning the child
	 * @param child  Attribute of the parent
	 */
	private static void updatePath(final Attribute<?> parent, final Attribute<?> child) {
		// For a parent with path "order" and a child named "id", the child's path becomes
		// "order.id".
		child.path = parent.path + "." + child.name;
	}
}
