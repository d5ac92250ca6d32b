/*
 * Describes a reflected field by its type name and its name qualified by the declaring class, so
 * the field can be recognized again after the Field object itself is gone.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.reflect.Field;
import java.util.Objects;

public class CachedFieldInfo {

	/**
	 * Transient, so serialization keeps only the names and type; after restoring, setField must
	 * supply the Field before hasField returns true.
	 */
	public transient Field field;
	public CachedFieldType fieldType;
	public String typeName;
	public String fullName;

	public CachedFieldInfo() {
	}

	public CachedFieldInfo(Field field, CachedFieldType fieldType) {
		this.field = field;
		this.fieldType = fieldType;
		this.typeName = field.getType().getName();
		this.fullName = field.getDeclaringClass().getName() + "." + field.getName();
	}

	public Field getField() {
		return field;
	}

	public CachedFieldType getFieldType() {
		return fieldType;
	}

    public boolean hasField() {
        return getField() != null;
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		CachedFieldInfo that = (CachedFieldInfo) obj;
		// Equality and the hash use only the field type and the two names, never the Field object.
		return fieldType == that.fieldType &&
			   typeName.equals(that.typeName) &&
			   fullName.equals(that.fullName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fieldType, typeName, fullName);
	}


	/**
	 * Compares only the type name and qualified name: a field count of type int in class a.B
	 * matches typeName "int" and fullName "a.B.count". fieldType is not compared.
	 */
	public boolean matches(@NonNull Field field) {
		String fieldType = field.getType().getName();
		String fullName = field.getDeclaringClass().getName() + "." + field.getName();
		return fieldType.equals(this.typeName) && fullName.equals(this.fullName);
	}

	public void setField(Field field) {
		this.field = field;
	}
}
