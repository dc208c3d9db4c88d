// Stand-in for the maker's ORM (cz.nn.nnmapper), written from this project's callers.
package cz.nn.nnmapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/** What the ORM reads off an entity class: its table, its columns (simple-typed fields, the most derived one winning) and keys. */
final class Meta {
	private static final Map<Class<?>, Meta> CACHE = new ConcurrentHashMap<>();
	private static final Set<Class<?>> SIMPLE = Set.of(Integer.class, int.class, Long.class, long.class, Short.class,
			short.class, Double.class, double.class, Boolean.class, boolean.class, String.class, UUID.class,
			LocalDateTime.class, Timestamp.class, byte[].class);

	record Col(Field field, String name, IdType idType) {
		Object get(Object entity) {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		void set(Object entity, Object value) {
			if (value == null && field.getType().isPrimitive()) {
				return;
			}
			try {
				field.set(entity, convert(value, field.getType()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final Class<?> type;
	final String table;
	final List<Col> cols = new ArrayList<>();
	final List<Col> ids = new ArrayList<>();
	private final Map<String, Field> fields = new LinkedHashMap<>();

	private Meta(Class<?> type) {
		this.type = type;
		this.table = snake(type.getSimpleName().replaceFirst("Base$", ""));
		Map<String, IdType> idTypes = new LinkedHashMap<>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				fields.putIfAbsent(f.getName(), f);
				if (f.isAnnotationPresent(Id.class)) {
					idTypes.putIfAbsent(f.getName(), f.getAnnotation(Id.class).type());
				}
			}
		}
		for (Field f : fields.values()) {
			if (SIMPLE.contains(f.getType()) && !f.isAnnotationPresent(Assoc.class)) {
				Col col = new Col(f, snake(f.getName()), idTypes.get(f.getName()));
				cols.add(col);
				if (col.idType != null) {
					ids.add(col);
				}
			}
		}
	}

	static Meta of(Class<?> type) {
		return CACHE.computeIfAbsent(type, Meta::new);
	}

	static String snake(String name) {
		return name.replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase();
	}

	/** A column by its field name or its column name. */
	Col col(String name) {
		for (Col c : cols) {
			if (c.field.getName().equals(name) || c.name.equals(name)) {
				return c;
			}
		}
		throw new IllegalArgumentException(type.getSimpleName() + " has no column " + name);
	}

	Field field(String name) {
		Field f = fields.get(name);
		if (f == null) {
			throw new IllegalStateException(type.getSimpleName() + " has no field " + name);
		}
		return f;
	}

	/** The fields that can hold the joined class: by name, else the single field of that type or of a collection of it. */
	Field joinField(Join<?> join) {
		if (join.field != null) {
			return field(join.field);
		}
		List<Field> found = fields.values().stream().filter(f -> f.getType() == join.type
				|| Collection.class.isAssignableFrom(f.getType()) && f.getGenericType().getTypeName().endsWith("<" + join.type.getName() + ">"))
				.toList();
		if (found.size() != 1) {
			throw new IllegalStateException(type.getSimpleName() + " has " + found.size() + " fields for " + join.type.getSimpleName());
		}
		return found.get(0);
	}

	/** The single key used by the *ById methods: the only @Id, or the only IDENTITY one. */
	Col idCol() {
		List<Col> identity = ids.stream().filter(c -> c.idType == IdType.IDENTITY).toList();
		if (ids.size() == 1 || identity.size() == 1) {
			return ids.size() == 1 ? ids.get(0) : identity.get(0);
		}
		throw new IllegalStateException(type.getSimpleName() + " has no single id");
	}

	/** The key that tells rows apart: the ids, or every column when there is none. */
	List<Object> key(Object entity) {
		List<Object> key = new ArrayList<>();
		for (Col c : ids.isEmpty() ? cols : ids) {
			key.add(norm(c.get(entity)));
		}
		return key;
	}

	Object newInstance() {
		try {
			var ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		}
	}

	/** Creates an entity from the columns labelled prefix + index; null when all its key columns are null. */
	Object read(ResultSet rs, String prefix) throws SQLException {
		Object entity = newInstance();
		boolean present = false;
		for (int i = 0; i < cols.size(); i++) {
			Object value = rs.getObject(prefix + i);
			cols.get(i).set(entity, value);
			present |= value != null && (ids.isEmpty() || ids.contains(cols.get(i)));
		}
		return present ? entity : null;
	}

	static Object norm(Object value) {
		return value instanceof Number n && !(value instanceof Double) ? (Object) n.longValue() : value;
	}

	@SuppressWarnings("unchecked")
	static <T> T convert(Object value, Class<T> target) {
		if (value == null || target.isInstance(value)) {
			return (T) value;
		}
		Object v = value;
		if (value instanceof Number n) {
			if (target == Integer.class || target == int.class) {
				v = n.intValue();
			} else if (target == Long.class || target == long.class) {
				v = n.longValue();
			} else if (target == Short.class || target == short.class) {
				v = n.shortValue();
			} else if (target == Double.class || target == double.class) {
				v = n.doubleValue();
			}
		} else if (value instanceof Timestamp ts && target == LocalDateTime.class) {
			v = ts.toLocalDateTime();
		} else if (target == String.class) {
			v = value.toString();
		}
		return (T) v;
	}

	static MapSqlParameterSource params(Map<String, ?> values) {
		return new MapSqlParameterSource(values == null ? Map.of() : values);
	}
}
