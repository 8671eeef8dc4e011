/*
 * JPA entity stored in table song_suck, with an embedded SongSuckKey as its id and a non-null int
 * value. It follows the same OpenJPA PersistenceCapable pattern as the embeddable key: accessors
 * route through static helpers that notify an attached StateManager, and indices 0 and 1 (key,
 * value) tie the registration, switches and helpers together. Identity is an OpenJPA ObjectId
 * wrapping the key; it is built from the instance's key and copied back into the key field, never
 * from fields into an id. equals and hashCode use only the key.
 */
package galsavio.tamjb.Persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.ObjectId;

@Entity
@Table(name = "song_suck")
public class SongSuck implements PersistenceCapable, Serializable {
	public static final int DefaultSuckValue = 3333;

	/**
	 * The no-argument constructor gives a new instance an empty key, but pcClearFields sets it to
	 * null.
	 */
	@EmbeddedId
	private SongSuckKey key;

	/**
	 * volatile makes plain reads and writes of the value visible across threads when unmanaged.
	 */
	@Column(nullable = false)
	private volatile int value;

	public SongSuck() {
		this.key = new SongSuckKey();
		this.value = 0;
	}

	public SongSuck(SongSuckKey key, int value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Compares keys only, so two rows with different values but the same key are equal; a null key
	 * from pcClearFields makes this throw NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SongSuck)) {
			return false;
		}
		SongSuck other = (SongSuck) obj;
		return (this.getKey().equals(other.getKey()));
	}

	/**
	 * Delegates to the key so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return (this.getKey().hashCode());
	}

	public SongSuckKey getKey() {
		return pcGetkey(this);
	}

	public int getValue() {
		return pcGetvalue(this);
	}

	/**
	 * Package-private setter; when managed, settingIntField performs the store.
	 */
	void setValue(int value) {
			pcSetvalue(this, value);
	}

	// @formatter:off

	/*<enhancer>*/
	private static int pcInheritedFieldCount;
	private static String[] pcFieldNames;
	private static Class[] pcFieldTypes;
	private static byte[] pcFieldFlags;
	private static Class pcPCSuperclass;
	protected transient StateManager pcStateManager;
	static Class songSuckKeyClass;
	static Class songSuckClass;
	private transient Object pcDetachedState;
	private static final long serialVersionUID = 8178967071864929612L;
	/*</enhancer>*/

	static {
		// Index 0 is key and 1 is value; the key type is resolved by name and cached in
		// songSuckKeyClass.
		pcFieldNames = new String[] { "key", "value" };
		pcFieldTypes = new Class[] { (songSuckKeyClass != null) ? songSuckKeyClass : (songSuckKeyClass = classForName("galsavio.tamjb.Persistence.SongSuckKey")), Integer.TYPE };
		pcFieldFlags = new byte[] { 26, 26 };
		// Registers under the alias "SongSuck" with a prototype instance.
		PCRegistry
			.register((songSuckClass != null) ? songSuckClass
				: (songSuckClass = classForName("galsavio.tamjb.Persistence.SongSuck")), pcFieldNames,
				pcFieldTypes, pcFieldFlags, pcPCSuperclass, "SongSuck",
				new SongSuck());
	}

	/*<enhancer>*/
	public int pcGetEnhancementContractVersion() {
		return 1759663;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected void pcClearFields() {
		this.key = null;
		this.value = 0;
	}

	/**
	 * oid must be an ObjectId, or pcCopyKeyFieldsFromObjectId fails with ClassCastException.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
			boolean clear) {
		SongSuck result = new SongSuck();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		SongSuck result = new SongSuck();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 2;
	}

	/**
	 * Reloads a field from the manager; the key arrives as Object and is cast to SongSuckKey.
	 */
	public void pcReplaceField(int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.key = ((SongSuckKey) pcStateManager.replaceObjectField(this, fieldIndex));
			return;
		case 1:
			this.value = pcStateManager.replaceIntField(this, fieldIndex);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcReplaceFields(int[] indices) {
		for (int i = 0; i < indices.length; i++)
			pcReplaceField(indices[i]);
	}

	/**
	 * Hands the current key or value to the manager; indices other than 0 or 1 throw.
	 */
	public void pcProvideField(int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			pcStateManager.providedObjectField(this, fieldIndex, this.key);
			return;
		case 1:
			pcStateManager.providedIntField(this, fieldIndex, this.value);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int[] indices) {
		for (int i = 0; i < indices.length; i++)
			pcProvideField(indices[i]);
	}

	/**
	 * Key copying shares the same SongSuckKey reference between both objects.
	 */
	protected void pcCopyField(SongSuck other, int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.key = other.key;
			return;
		case 1:
			this.value = other.value;
			return;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Both objects must share one non-null state manager.
	 */
	public void pcCopyFields(Object obj, int[] indices) {
		SongSuck other = (SongSuck) obj;
		if (other.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		if (this.pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < indices.length; i++)
			pcCopyField(other, indices[i]);
	}

	public Object pcGetGenericContext() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getGenericContext();
	}

	public Object pcFetchObjectId() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isDeleted();
	}

	/**
	 * Forces RedefinitionHelper.dirtyCheck before reading the dirty flag.
	 */
	public boolean pcIsDirty() {
		if (this.pcStateManager == null)
			return false;
		StateManager sm = this.pcStateManager;
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}

	public boolean pcIsNew() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isNew();
	}

	public boolean pcIsPersistent() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isPersistent();
	}

	public boolean pcIsTransactional() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isTransactional();
	}

	public boolean pcSerializing() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.serializing();
	}

	public void pcDirty(String fieldName) {
		if (this.pcStateManager == null)
			return;
		this.pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	public Object pcGetVersion() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getVersion();
	}

	/**
	 * An attached manager chooses its own replacement.
	 */
	public void pcReplaceStateManager(StateManager sm) {
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager
					.replaceStateManager(sm);
			return;
		}

		this.pcStateManager = sm;
	}

	/**
	 * Identity is never written from fields into an id; both overloads throw InternalException.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	/**
	 * Hands the id's wrapped key to the consumer as field 0.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
		ObjectId o = (ObjectId) oid;
		fc.storeObjectField(pcInheritedFieldCount + 0, o.getId());
	}

	/**
	 * Assigns the key directly, bypassing the state manager.
	 */
	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		ObjectId o = (ObjectId) oid;
		this.key = (SongSuckKey) o.getId();
	}

	@Override
	public Object pcNewObjectIdInstance(Object id) {
		throw new IllegalArgumentException(
				"The id type \"class org.apache.openjpa.util.ObjectId\" specified by persistent type \"class galsavio.tamjb.Persistence.SongSuck\" does not have a public class org.apache.openjpa.util.ObjectId(String) or class org.apache.openjpa.util.ObjectId(Class, String) constructor.");
	}

	/**
	 * Wraps this class and the key field, read directly without notifying the manager.
	 */
	public Object pcNewObjectIdInstance() {
		return new ObjectId((songSuckClass != null) ? songSuckClass
				: (songSuckClass = classForName("galsavio.tamjb.Persistence.SongSuck")),
				this.key);
	}

	private static final SongSuckKey pcGetkey(SongSuck instance) {
		// Reports access to field 0 before returning the key.
		if (instance.pcStateManager == null)
			return instance.key;
		int fieldNumber = pcInheritedFieldCount + 0;
		instance.pcStateManager.accessingField(fieldNumber);
		return instance.key;
	}

	/**
	 * When managed, settingObjectField receives old and new keys and performs the store.
	 */
	private static final void pcSetkey(SongSuck instance, SongSuckKey key) {
		if (instance.pcStateManager == null) {
			instance.key = key;
		} else {
			int fieldNumber = pcInheritedFieldCount + 0;
			instance.pcStateManager.settingObjectField(instance, fieldNumber,
					instance.key, key, 0);
		}
	}

	private static final int pcGetvalue(SongSuck instance) {
		// Same pattern for value at index 1.
		if (instance.pcStateManager == null)
			return instance.value;
		int fieldNumber = pcInheritedFieldCount + 1;
		instance.pcStateManager.accessingField(fieldNumber);
		return instance.value;
	}

	private static final void pcSetvalue(SongSuck instance, int value) {
		if (instance.pcStateManager == null) {
			instance.value = value;
		} else {
			int fieldNumber = pcInheritedFieldCount + 1;
			instance.pcStateManager.settingIntField(instance, fieldNumber,
					instance.value, value, 0);
		}
	}

	public Boolean pcIsDetached() {
		// Managed instances defer to the manager; otherwise a non-DESERIALIZED detached state
		// means TRUE, else null for unknown.
		if (this.pcStateManager != null) {
			return ((this.pcStateManager.isDetached()) ? Boolean.TRUE
					: Boolean.FALSE);
		}
		if ((pcGetDetachedState() != null) && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
			return Boolean.TRUE;
		}
		if (!pcisDetachedStateDefinitive())
			return null;
		return ((pcGetDetachedState() == null) ? Boolean.FALSE : null);
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		this.pcDetachedState = state;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Detached state is cleared only when a manager-driven serialization was in progress.
		boolean serializing = pcSerializing();
		out.defaultWriteObject();
		if (serializing)
			pcSetDetachedState(null);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Marks the copy DESERIALIZED before its fields are read.
		pcSetDetachedState(PersistenceCapable.DESERIALIZED);
		in.defaultReadObject();
	}
	/*</enhancer>*/

	// @formatter:on
}
