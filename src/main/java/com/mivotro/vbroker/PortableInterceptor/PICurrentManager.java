package com.mivotro.vbroker.PortableInterceptor;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;

/**
 * Keeps the PICurrent slots of every thread and is itself the "PICurrent" object: its get_slot and
 * set_slot work on the calling thread's current slot table.
 *
 * Per thread the tables form a stack. The bottom one belongs to the thread itself; while the
 * thread serves a request, setTSCurrent puts that request's table on top and removeTSCurrent takes
 * it off again. A second stack carries the service contexts of local calls from the client side
 * to the server side and back.
 */
public class PICurrentManager extends LocalObject implements Current {

	/**
	 * The slot table of one scope; slots never set read as an empty Any.
	 */
	class SlotTable extends LocalObject implements Current {
		private Any[] _slots;

		SlotTable(Any[] slots) {
			_slots = slots;
		}

		public Any get_slot(int id) throws InvalidSlot {
			check(id);
			// A slot allocated after this table was made reads as empty. Each such read returns a
			// new Any, so changing it does not set the slot.
			if (id >= _slots.length || _slots[id] == null)
				return _orb.create_any();
			return _slots[id];
		}

		public void set_slot(int id, Any data) throws InvalidSlot {
			check(id);
			// Grows to the current slot count. For example, a table of 2 with a count of 4 copies
			// both slots and then stores slot 3.
			if (id >= _slots.length) {
				Any[] slots = new Any[_slot_count];
				System.arraycopy(_slots, 0, slots, 0, _slots.length);
				_slots = slots;
			}
			_slots[id] = data;
		}

		SlotTable copy() {
			// Copies the array but not the Any values, which both tables share.
			return new SlotTable((Any[]) _slots.clone());
		}
	}

	private org.omg.CORBA.ORB _orb;
	/**
	 * One stack of slot tables per thread; _contexts holds the local-call contexts.
	 */
	private PICurrentManagerLocal _currents = new PICurrentManagerLocal(this);
	private PICurrentManagerLocal _contexts = new PICurrentManagerLocal(this);
	private int _slot_count = 0;
	private boolean _invalid = false;

	public PICurrentManager(org.omg.CORBA.ORB orb) {
		_orb = orb;
	}

	/**
	 * While true (the ORB initializers are running) the PICurrent refuses slot access.
	 */
	public void invalid(boolean invalid) {
		_invalid = invalid;
	}

	public void set_slot_count(int count) {
		_slot_count = count;
	}

	public Any get_slot(int id) throws InvalidSlot {
		checkValid();
		return threadCurrent().get_slot(id);
	}

	public void set_slot(int id, Any data) throws InvalidSlot {
		checkValid();
		threadCurrent().set_slot(id, data);
	}

	/**
	 * A copy of the calling thread's current slots, for the request it is about to make or answer.
	 */
	public Current getCurrent() {
		return threadCurrent().copy();
	}

	/**
	 * A table with every slot empty, for a request that has just arrived.
	 */
	public Current getEmptyCurrent() {
		// Sized to the slot count at this moment; get_slot and set_slot handle slots allocated
		// later.
		return new SlotTable(new Any[_slot_count]);
	}

	/**
	 * Makes the slots of the request being served the thread's current ones.
	 */
	public void setTSCurrent(Current current) {
		ArrayList stack = stack();
		// Null pushes an empty table.
		stack.add(current != null ? current : getEmptyCurrent());
	}

	/**
	 * Gives the thread back the slots it had before the matching setTSCurrent; the thread's own
	 * table is never removed.
	 */
	public void removeTSCurrent() {
		ArrayList stack = stack();
		// The bottom table stays, so an extra removeTSCurrent is harmless.
		if (stack.size() > 1)
			stack.remove(stack.size() - 1);
	}

	public void pushContext(PIContext context) {
		((ArrayList) _contexts.get()).add(context);
	}

	/**
	 * Null when no context is pushed.
	 */
	public PIContext popContext() {
		ArrayList contexts = (ArrayList) _contexts.get();
		if (contexts.isEmpty())
			return null;
		return (PIContext) contexts.remove(contexts.size() - 1);
	}

	/**
	 * The last pushed context, left in place; null when none.
	 */
	public PIContext getContext() {
		ArrayList contexts = (ArrayList) _contexts.get();
		if (contexts.isEmpty())
			return null;
		return (PIContext) contexts.get(contexts.size() - 1);
	}

	/**
	 * Drops the calling thread's slots and contexts.
	 */
	public void clear() {
		_currents.remove();
		_contexts.remove();
	}

	private ArrayList stack() {
		ArrayList stack = (ArrayList) _currents.get();
		// The thread's own table is made on first use.
		if (stack.isEmpty())
			stack.add(getEmptyCurrent());
		return stack;
	}

	private SlotTable threadCurrent() {
		ArrayList stack = stack();
		return (SlotTable) stack.get(stack.size() - 1);
	}

	private void check(int id) throws InvalidSlot {
		// Checked against the current slot count, not the table length, since tables can be
		// shorter.
		if (id < 0 || id >= _slot_count)
			throw new InvalidSlot();
	}

	private void checkValid() {
		if (_invalid)
			throw new BAD_INV_ORDER("PICurrent not valid during ORB initialization",
				1330446350,
				CompletionStatus.COMPLETED_NO);
	}
}
