package com.jalleria.utils.pool;

import static org.junit.Assert.*;

import org.junit.Test;

public class DynamicTimedSizedPoolTest {
	static class Item extends DynamicTimedPoolableObject {
		String creator;
		boolean freed;

		public void freeResources() {
			freed = true;
		}
	}

	static class Creator implements PoolItemCreatorInterface {
		String name;

		Creator(String name) {
			this.name = name;
		}

		public PoolableObject createItem() {
			Item item = new Item();
			item.creator = name;
			return item;
		}
	}

	@Test
	public void newCreatorReplacesItemsOfFullPool() throws Exception {
		DynamicTimedSizedPool pool = new DynamicTimedSizedPool(new Creator("old"), 2, 60, 1);
		Item busy = (Item)pool.get();
		Item idle = (Item)pool.get();
		idle.reset();
		pool.setItemCreator(new Creator("new"));
		assertTrue(idle.freed);
		assertEquals("new", ((Item)pool.get()).creator);
		busy.reset();
		assertTrue(busy.freed);
	}
}
