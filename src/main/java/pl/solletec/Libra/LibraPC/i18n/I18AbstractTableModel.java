package pl.solletec.Libra.LibraPC.i18n;

import javax.swing.table.AbstractTableModel;

/**
 * Klasa implementująca TableModel z pełną obsługą I18 (internationalisation) (wielojęzyczność)
 * Nie używać bezpośrednio ! Należy dziedziczyć po tej klasie.
 * Aby używać implementacji I18 w klasie dziedziczącej należy przesłonić metode <code>localeChanged</code>
 * 
 */
public abstract class I18AbstractTableModel extends AbstractTableModel {
	//wywoływane w momencie zmiany locale w I18UIManager
	public void localeChanged() {
		// Structure change, not data change, so JTable rebuilds its columns and asks getColumnName
		// again, picking up headers in the new language.
		fireTableStructureChanged();
	}
}
