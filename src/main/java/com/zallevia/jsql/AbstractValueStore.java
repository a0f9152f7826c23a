/*
 * Base for serializable, cloneable value holders: subclasses read and write values by index, and
 * getValues returns the elements array itself.
 */
package com.zallevia.jsql;

import java.io.Serializable;
import java.sql.SQLException;

abstract class AbstractValueStore implements Serializable, Cloneable {
  protected abstract Object getValue(int index)
    throws SQLException;

  protected abstract void setValue(int index, Object value_)
    throws SQLException;

  protected Object[] getValues() {
    return elements;
  }

  protected Object[] elements;
}
