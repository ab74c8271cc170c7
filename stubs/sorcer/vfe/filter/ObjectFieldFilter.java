// Stand-in for SORCER's ObjectFieldFilter: the value of a field of an object, private fields too.
package sorcer.vfe.filter;

import java.lang.reflect.Field;

import sorcer.service.EvaluationException;
import sorcer.vfe.Filter;

public class ObjectFieldFilter extends Filter {

	private String fieldName;

	public ObjectFieldFilter(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public Object filter(Object value) throws EvaluationException {
		for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(value);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new EvaluationException("cannot read field " + fieldName, e);
			}
		}
		throw new EvaluationException("no field " + fieldName + " in " + value.getClass().getName());
	}

}
