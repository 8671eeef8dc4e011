/*
 * Represents a row of the mood table: a long id drawn from the mood_seq sequence and a name. The
 * public getters read fields through static accessors that, when a StateManager is attached, first
 * report the access so the manager can load the field; without one they return the field directly.
 * The pc* members let OpenJPA attach a StateManager, move field values in and out by index (0 for
 * id, 1 for name), build LongId object ids and answer lifecycle queries, each with a fixed
 * fallback when no manager is attached. The static block registers the class's field metadata with
 * PCRegistry when the class is initialized.
 */
package galsavio.tamjb.Persistence;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * A named mood, identified by a sequence-generated id.
**/

@Entity
@Table(name="mood")
public class Mood  implements java.io.Serializable, PersistenceCapable {

    /**
     * Assigned from mood_seq one value at a time (allocationSize 1); the default constructor
     * leaves it 0, and pcIsDetached treats any nonzero id on an unmanaged instance as detached.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="mood_gen")
    @SequenceGenerator(name="mood_gen", sequenceName="mood_seq",
            allocationSize=1, initialValue=1)
    private long id;
    private String name;

    /**
     * pcNewInstance also uses this constructor and, when asked to clear, then replaces the
     * placeholder name with null.
     */
    public Mood() {
        this.name = "(unknown)";
        this.id = 0;
    }

    public Mood(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Copy constructor.
     * @param other the mood to copy.
     */
    public Mood(Mood other) {
        // Reads other's fields directly rather than through getters, so if other is managed and
        // not yet loaded, the copy gets whatever its fields currently hold; a null other throws
        // NullPointerException.
        this.name = other.name;
        this.id = other.id;
    }

    /**
     * Two moods are equal when their ids match, whatever their names; null or non-Mood arguments
     * give false. getId goes through the access hook, so comparing managed instances may first
     * load the id.
     */
    @Override
    public boolean equals(Object other) {
        boolean ret = false;
        if (other instanceof Mood) {
            Mood otherMood = (Mood) other;
            if (this.getId() == otherMood.getId()) {
                ret = true;
            }
        }
        return ret;
    }

	/**
	 * Return the id
	 */
	public long getId() {
		return pcGetid(this);
	}

	/**
	 * Return the name
	 */
	public String getName() {
		return pcGetname(this);
	}

	/**
	 * Return a hash code built from the id.
	 */
	@Override
	public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, matching equals,
        // which uses only the id; e.g. id 5 hashes to 5, while id 4294967297 (high half 1, low
        // half 1) hashes to 0.
        return (int)(pcGetid(this) ^ (pcGetid(this) >> 32));
	}

    // OpenJPA enhancement members
    public int pcGetEnhancementContractVersion() { return 1759663; }
    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError; callers cache
     * the result in stringClass$ or moodClass$ so a later lookup reuses it.
     */
    static Class class$(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
    /**
     * Resets both fields to type defaults, so a cleared instance has a null name rather than the
     * constructor's placeholder.
     */
    protected void pcClearFields() { this.id = 0L; this.name = null; }
    /**
     * Fills id from oid, which must be a LongId; the key is copied after the optional clear, so
     * clearing cannot wipe it.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object oid, boolean clear) { Mood result = new Mood(); if (clear) { result.pcClearFields(); } result.pcStateManager = pcStateManager; result.pcCopyKeyFieldsFromObjectId(oid); return result; }
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, boolean clear) { Mood result = new Mood(); if (clear) { result.pcClearFields(); }; result.pcStateManager = pcStateManager; return result; }
    protected static int pcGetManagedFieldCount() { return 2; }
    /**
     * Maps an absolute index to a local one by subtracting the inherited count (0 here): 0 pulls
     * id and 1 pulls name from the StateManager, and any other index throws
     * IllegalArgumentException. Needs an attached manager.
     */
    public void pcReplaceField(int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: this.id = pcStateManager.replaceLongField(this, index); return; case 1: this.name = pcStateManager.replaceStringField(this, index); return; }; throw new IllegalArgumentException(); }
    public void pcReplaceFields(int[] fields) { for (int i = 0; i < fields.length; i ++) { pcReplaceField(fields[i]); } }
    /**
     * Mirror of pcReplaceField: pushes the current id or name to the StateManager using the same
     * index mapping.
     */
    public void pcProvideField(int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: pcStateManager.providedLongField(this, index, this.id); return; case 1: pcStateManager.providedStringField(this, index, this.name); return; }; throw new IllegalArgumentException(); }
    public void pcProvideFields(int[] fields) { for (int i = 0; i < fields.length; i ++) { pcProvideField(fields[i]); } }
    protected void pcCopyField(Mood other, int index) { int i = index - pcInheritedFieldCount; if (i < 0) { throw new IllegalArgumentException(); }; switch(i) { case 0: this.id = other.id; return; case 1: this.name = other.name; return; }; throw new IllegalArgumentException(); }
    /**
     * Copies the listed fields only when both objects share the same non-null StateManager; a
     * mismatch throws IllegalArgumentException, a shared null manager IllegalStateException, and a
     * non-Mood argument fails the cast.
     */
    public void pcCopyFields(Object other, int[] fields) { Mood o = (Mood) other; if (o.pcStateManager != pcStateManager) { throw new IllegalArgumentException(); }; if (pcStateManager == null) throw new IllegalStateException(); for (int i = 0; i < fields.length; i ++) { pcCopyField(o, fields[i]); } }
    public Object pcGetGenericContext() { if (pcStateManager == null) { return null; }; return pcStateManager.getGenericContext(); }
    public Object pcFetchObjectId() { if (pcStateManager == null) { return null; }; return pcStateManager.fetchObjectId(); }
    public boolean pcIsDeleted() { if (pcStateManager == null) { return false; }; return pcStateManager.isDeleted(); }
    public boolean pcIsDirty() { if (pcStateManager == null) { return false; }; 
        StateManager s = pcStateManager; 
        // Runs the helper's dirty check against the manager before the manager's own dirty flag is
        // read.
        RedefinitionHelper.dirtyCheck(s);
        return s.isDirty(); }
    public boolean pcIsNew() { if (pcStateManager == null) { return false; }; return pcStateManager.isNew(); }
    public boolean pcIsPersistent() { if (pcStateManager == null) { return false; }; return pcStateManager.isPersistent(); }
    public boolean pcIsTransactional() { if (pcStateManager == null) { return false; }; return pcStateManager.isTransactional(); }
    public boolean pcSerializing() { if (pcStateManager == null) { return false; }; return pcStateManager.serializing(); }
    public void pcDirty(String fieldName) { if (pcStateManager == null) { return; }; pcStateManager.dirty(fieldName); }
    public StateManager pcGetStateManager() { return pcStateManager; }
    public Object pcGetVersion() { if (pcStateManager == null) { return null; }; return pcStateManager.getVersion(); }
    /**
     * With a manager already attached, the current one decides the replacement through
     * replaceStateManager and its result is stored; otherwise sm is stored as is.
     */
    public void pcReplaceStateManager(StateManager sm) { if (this.pcStateManager != null) { this.pcStateManager = this.pcStateManager.replaceStateManager(sm); return; }; this.pcStateManager = sm; }
    /**
     * Both variants throw InternalException, so key fields cannot be written into an object id
     * through this class.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) { throw new InternalException(); }
    public void pcCopyKeyFieldsToObjectId(Object oid) { throw new InternalException(); }
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) { LongId o = (LongId) oid; fc.storeLongField(0 + pcInheritedFieldCount, o.getId()); }
    /**
     * Casts to LongId, so any other id type throws ClassCastException.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) { LongId o = (LongId) oid; this.id = o.getId(); }
    /**
     * Casts the argument to String before handing it to LongId, so a non-string argument throws
     * ClassCastException.
     */
    public Object pcNewObjectIdInstance(Object oid) { return new LongId(galsavio.tamjb.Persistence.Mood.class, (java.lang.String) oid); }
    public Object pcNewObjectIdInstance() { return new LongId(galsavio.tamjb.Persistence.Mood.class, this.id); }
    static Class stringClass$;
    static Class moodClass$;
    /**
     * Notifies the manager of a read of index 0 before returning id, giving it the chance to load
     * the value first.
     */
    private static final long pcGetid(Mood o) { if (o.pcStateManager == null) return o.id; int i = pcInheritedFieldCount + 0; o.pcStateManager.accessingField(i); return o.id; }
    /**
     * Unmanaged instances are written directly; otherwise the field is not assigned here, and the
     * old and new values go to the manager's settingLongField.
     */
    private static final void pcSetid(Mood o, long val) { if (o.pcStateManager == null) { o.id=val; return; }; o.pcStateManager.settingLongField(o, pcInheritedFieldCount + 0, o.id, val, 0); }
    private static final String pcGetname(Mood o) { if (o.pcStateManager == null) return o.name; int i = pcInheritedFieldCount + 1; o.pcStateManager.accessingField(i); return o.name; }
    private static final void pcSetname(Mood o, String val) { if (o.pcStateManager == null) { o.name=val; return; }; o.pcStateManager.settingStringField(o, pcInheritedFieldCount + 1, o.name, val, 0); }
    /**
     * With a manager attached, answers TRUE or FALSE from it. Unmanaged, it answers TRUE if a
     * detached state other than the DESERIALIZED marker is held or if id is nonzero; because
     * pcisDetachedStateDefinitive returns false, every remaining case yields null.
     */
    public Boolean pcIsDetached() { if (pcStateManager != null) { if (pcStateManager.isDetached()) { return Boolean.TRUE; }; return Boolean.FALSE; }; if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) { return Boolean.TRUE; }; if (id != 0) { return Boolean.TRUE; }; if (!pcisDetachedStateDefinitive()) { return null; }; if (pcGetDetachedState() == null) { return Boolean.FALSE; }; return null; }
    private boolean pcisDetachedStateDefinitive() { return false; }
    public Object pcGetDetachedState() { return pcDetachedState; }
    public void pcSetDetachedState(Object o) { pcDetachedState=o; }
    /**
     * pcSerializing is read before writing because the detached state is cleared only after a
     * serialization the manager is handling; the transient manager and detached state are not
     * written.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException { boolean detMode = pcSerializing(); out.defaultWriteObject(); if (detMode) { pcSetDetachedState(null); }; }
    /**
     * Marks the instance DESERIALIZED before reading fields, which lets pcIsDetached tell a
     * deserialized copy from one holding a real detached state.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException { pcSetDetachedState(PersistenceCapable.DESERIALIZED); in.defaultReadObject(); }
    /**
     * These static fields must stay above the static block: static initializers run in text order,
     * and the registration call reads them.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Order matches the local indexes in the replace, provide and copy switches: 0 is id, 1 is
     * name.
     */
    private static String[] pcFieldNames = new String[] { "id", "name" };
    private static Class[] pcFieldTypes = new Class[] { Long.TYPE, (stringClass$ != null ? stringClass$ : (stringClass$ = class$("java.lang.String"))), };
    private static byte[] pcFieldFlags = new byte[] { 26, 26, };
    private static java.lang.Class pcPCSuperclass = null;
    static { PCRegistry.register((moodClass$ != null ? moodClass$ : (moodClass$ = class$( "galsavio.tamjb.Persistence.Mood"))), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Mood", new Mood()); }
    /**
     * Null while the instance is unmanaged, and each pc* query checks it first; transient, so
     * serialization never carries it.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;
    private static final long serialVersionUID = 37305761952042997L; 

}
