/*
 * Offers three languages in a combo box whose index maps to LOCALES. A user choice stores the
 * matching Locale and fires an "I18NLang" property change from the old to the new one;
 * languageChanged works the other way, selecting the entry whose language code matches an incoming
 * locale and re-reading the label.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;

/**
 * Language of the launcher and of the LibraPC it starts (Polish, English, Russian); a choice
 * is reported as a change of the "I18NLang" property with the new Locale.
 */
public class LanguageView extends JPanel implements I18NListener {

    /**
     * Parallel to NAMES: entry i of one belongs to entry i of the other.
     */
    private static final Locale[] LOCALES = {new Locale("pl"), new Locale("en"), new Locale("ru")};
    private static final String[] NAMES = {"Polski", "English", "Русский"};

    private Locale locale = null;
    private JLabel jlblLanguage;
    private JComboBox<String> jcmbLanguage;

    public LanguageView() {
        initComponents();
    }

    private void initComponents() {
        jlblLanguage = new JLabel(ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle").getString("LanguageView.jlblLanguage.text"));
        jcmbLanguage = new JComboBox<String>(NAMES);
        // The array constructor selects the first item; -1 leaves the box empty until a language
        // is chosen.
        jcmbLanguage.setSelectedIndex(-1);
        jcmbLanguage.setName("jcmbLanguage"); // NOI18N
        jcmbLanguage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int idx = jcmbLanguage.getSelectedIndex();
                if (idx >= 0) {
                    Locale old = locale;
                    locale = LOCALES[idx];
                    firePropertyChange("I18NLang", old, locale);
                }
            }
        });
        setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 8));
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        add(jlblLanguage);
        add(jcmbLanguage);
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        // A locale with no match, such as German, stays as given and leaves the box as it was.
        locale = evt.getNewValue();
        for (int i = 0; i < LOCALES.length; i++) {
            if (LOCALES[i].getLanguage().equals(locale.getLanguage())) {
                // locale is set before setSelectedIndex because selecting fires the action
                // listener; it then finds the same Locale, and firePropertyChange sends nothing
                // for equal old and new values, so no second "I18NLang" change goes out.
                locale = LOCALES[i];
                jcmbLanguage.setSelectedIndex(i);
            }
        }
        jlblLanguage.setText(ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle").getString("LanguageView.jlblLanguage.text"));
    }
}
