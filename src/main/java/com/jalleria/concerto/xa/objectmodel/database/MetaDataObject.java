package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;

import java.sql.ResultSetMetaData;

/**
 * A cursor's result set description: getColumnCount() and, for a column
 * (from 1), getColumnName, getColumnLabel, getColumnType, getColumnTypeName,
 * getPrecision, getScale, getTableName, isNullable. A failure sets error.
 */
public class MetaDataObject extends ESObjectFunctions {

	private static final String ERROR = "error";
	/**
	 * The index of each name is the id its function switches on, so the order must match the
	 * switch below.
	 */
	private static final String[] FUNCTIONS = {"getColumnCount", "getColumnName", "getColumnLabel", "getColumnType",
			"getColumnTypeName", "getPrecision", "getScale", "getTableName", "isNullable"};

	protected ResultSetMetaData meta;

	public MetaDataObject(ResultSetMetaData meta, ContextInterface ci) {
		super("MetaData", ci.getPrototype("Object"), ci);
		this.meta = meta;
	}

	class MetaDataFunction extends ESBuiltinFunctionObject {
		int id;

		MetaDataFunction(int id) {
			// getColumnCount takes no argument; every other function takes one column number,
			// counted from 1.
			super(id == 0 ? 0 : 1);
			this.id = id;
		}

		public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
			// Each call clears the previous error first.
			MetaDataObject.this.delete(ERROR);
			try {
				int i = id == 0 ? 0 : MetaDataObject.this.toInt32(args[0]);
				switch (id) {
				case 0: return ci.newNumericPrimitive(meta.getColumnCount());
				case 1: return ci.newStringPrimitive(meta.getColumnName(i));
				case 2: return ci.newStringPrimitive(meta.getColumnLabel(i));
				case 3: return ci.newNumericPrimitive(meta.getColumnType(i));
				case 4: return ci.newStringPrimitive(meta.getColumnTypeName(i));
				case 5: return ci.newNumericPrimitive(meta.getPrecision(i));
				case 6: return ci.newNumericPrimitive(meta.getScale(i));
				case 7: return ci.newStringPrimitive(meta.getTableName(i));
				// Both columnNullable and columnNullableUnknown give true.
				default: return ci.newBooleanPrimitive(meta.isNullable(i) != ResultSetMetaData.columnNoNulls);
				}
			} catch (Exception e) {
				// String.valueOf turns a null message into "null", so the error field is always
				// set.
				MetaDataObject.this.put(ERROR, new ESObject(String.valueOf(e.getMessage()), ci));
				return new ESObject(ci);
			}
		}
	}

	protected void scriptFunctions() {
		for (int i = 0; i < FUNCTIONS.length; i++) {
			putBuiltIn(FUNCTIONS[i], new MetaDataFunction(i));
		}
	}
}
