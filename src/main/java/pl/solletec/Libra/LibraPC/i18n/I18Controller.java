package pl.solletec.Libra.LibraPC.i18n;

/**
 * Abstrakcyjna klasa kontrolera implementująca interfejs I18 (internationalisation)
 * Nie używać bezpośrednio ! Należy dziedziczyć po tej klasie
 * 
 */
public abstract class I18Controller {
	
	//dodaj listenera otrzymującego zmiany locale z I18UIManager
	protected I18Controller() {
		// Registered in the constructor, so every controller listens from creation until
		// removeI18Listener is called; the manager holds a strong reference to it.
		I18UIManager.Instance().addI18UIManagerListener(i18Listener);
	}

//interface I18
	/**
	 * Interfejs opisujący wymagane metody implementujące obsługę I18 (internationalisation) (wielojęzyczność) w widoku kontrolera
	 * 
	 */
	public interface I18View {
		public void localeChanged(I18UIManager.LocaleEvent e);
	}
	
	//wywoływane w momencie zmiany locale w I18UIManager
	protected abstract void localeChanged(I18UIManager.LocaleEvent e);

	//listener przekazywany do I18UIManager
	//jeśli zachodzi zmiana locale, wywoła ona metodę localeChanged()
	private final I18UIManager.I18UIManagerListener i18Listener =
			new I18UIManager.I18UIManagerListener() {
		@Override
		public void localeChanged(I18UIManager.LocaleEvent evt) {
			// Forwards to the outer controller; the listener is a field, so the same object is
			// registered and later removed.
			I18Controller.this.localeChanged(evt);
		}
	};
	
	//usune listener, aby uniknąć krytycznych wycieków pamięci
	//wywołanie obowiązkowe, np.: w destruktorze dziedziczącej klasy
	protected void removeI18Listener() {
		// Must get the same i18Listener instance that was added, or removal finds nothing and the
		// controller stays reachable from the singleton.
		I18UIManager.Instance().removeI18UIManagerListener(i18Listener);
	}
}
