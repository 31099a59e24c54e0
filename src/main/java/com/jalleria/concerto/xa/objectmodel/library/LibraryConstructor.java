package com.jalleria.concerto.xa.objectmodel.library;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.FrameInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentConstructor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentObject;

import java.util.Hashtable;

/**
 * Library(path, args...): a fragment loaded once, whose frame is shared and
 * holds "library", a reference to the one library object; its constructor
 * function runs only the first time.
 */
public class LibraryConstructor extends FragmentConstructor {

	public static final String LIBRARY = "library";

	/**
	 * One library per fragment descriptor, shared by every caller; this code never removes an
	 * entry.
	 */
	protected static Hashtable libraries = new Hashtable();

	static class LibraryObject extends FragmentObject {
		protected FrameWrapper frame;

		LibraryObject(FragmentDescriptor fd, ContextInterface context) {
			super(fd, context);
			setEsClass(LibraryPrototype.ClassName);
			frame = new FrameWrapper(fd.getFrame());
			// Code running in the shared frame reaches the single library object through
			// "library".
			frame.put(LIBRARY, this);
		}

		public FrameInterface getFrame() {
			return frame;
		}
	}

	public LibraryConstructor(ContextInterface context) {
		super(context);
	}

	public ESRunObject construct(ESRunObject args[], ContextInterface context) {
		if (args.length == 0 || args[0] == null) {
			throw context.newRuntimeException(NO_FILE_NAME);
		}
		FragmentDescriptor fd = getFD(toString(args[0]), context);
		fd.setType(FragmentDescriptor.LIBRARY_TYPE);
		LibraryObject library;
		boolean created = false;
		// The lookup and the insert happen under one lock, so two first calls at the same time
		// cannot create two objects. The constructor function runs after the lock is released.
		synchronized (libraries) {
			library = (LibraryObject) libraries.get(fd);
			if (library == null) {
				libraries.put(fd, library = new LibraryObject(fd, context));
				created = true;
			}
		}
		// Only the call that creates the library passes its extra arguments. On later calls,
		// everything after the path is ignored.
		if (created && fd.hasConstructor()) {
			ESRunObject params[] = new ESRunObject[args.length - 1];
			System.arraycopy(args, 1, params, 0, params.length);
			ESRunObject constructorFunction = fd.getConstructorFunction();
			if (constructorFunction instanceof ESCallInterface) {
				context.link(library.getFrame());
				context.link(THIS);
				try {
					context.put(THIS, library);
					((ESCallInterface) constructorFunction).call(params, context);
				} finally {
					// There are two unlinks to match the two links. They run in finally so the
					// context is restored even if the constructor throws.
					context.unlink();
					context.unlink();
				}
			}
		}
		return library;
	}
}
