/*
 * Marks a component that can be asked to end its table's editing.
 */
package pl.solletec.Libra.LibraPC.swing.table;

public interface IContainsTable {
	public Boolean stopTableEditing();
}
