package pl.solletec.Libra.LibraPC;

import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.jnlp.DownloadServiceListener;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Class of download progress indicator for applets.
 *
 */
public class AppletDownloadProgress implements DownloadServiceListener {

    private Container surfaceContainer = null;
    private AppletStub appletStub = null;
    private boolean uiCreated = false;

    private boolean download = false;
    private JPanel panel;
    private JPanel contentPanel;
    private JProgressBar progressBar;
    private JLabel progressLabel;
    private JLabel preloadIcon;

    /**
     * Creates new instance of AppletDownloadProgress without applet stub.
     *
     * @param surface - component to paint bar.
     */
    public AppletDownloadProgress(Object surface) {
        // A surface that is not a Container leaves surfaceContainer null, so createUI does nothing
        // and every listener callback is ignored because uiCreated stays false.
        try {
            this.surfaceContainer = (Container) surface;
            createUI();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * Creates new instance of AppletDownloadProgress.
     *
     * @param surface - component to paint bar.
     * @param stub    - applet stub passed from applet.
     *
     */
    public AppletDownloadProgress(Object surface,
            Object stub) {
        // The surface is cast first, so if only the stub cast fails the container is already set
        // but createUI is skipped; uiCreated then stays false and all callbacks do nothing.
        try {
            this.surfaceContainer = (Container) surface;
            this.appletStub = (AppletStub) stub;
            createUI();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * Builds the panel at most once and only when a container exists; uiCreated guards every
     * callback against null components.
     */
    private void createUI() {
        if ((uiCreated != true)
                && (surfaceContainer != null)) {
            panel = new JPanel(new GridBagLayout());

            contentPanel = new JPanel(new BorderLayout());
            progressBar = new JProgressBar();
            // The bar starts full and hidden, so the first screen shows only the label and icon
            // until a real progress event arrives.
            progressBar.setValue(100);
            progressBar.setStringPainted(false);
            Dimension dimensionBar = progressBar.getPreferredSize();
            // Widens the default bar by 100 pixels; a preferred width of 146 becomes 246.
            dimensionBar.width += 100;
            progressBar.setPreferredSize(dimensionBar);
            contentPanel.add(progressBar, BorderLayout.CENTER);
            progressLabel = new JLabel("Uruchamianie programu LibraWeb");
            contentPanel.add(progressLabel, BorderLayout.SOUTH);

            // A missing image is tolerated: the panel is laid out without the icon rather than
            // failing.
            URL imgURL = this.getClass().getResource("/pl/solletec/Libra/LibraPC/preload.gif");
            if (imgURL != null) {
                preloadIcon = new JLabel(new ImageIcon(imgURL));
                contentPanel.add(preloadIcon, BorderLayout.NORTH);
            }

            panel.add(contentPanel);
            surfaceContainer.add(panel, BorderLayout.CENTER);
            // Visibility follows the download flag, which is false here, so the bar appears only
            // after the first callback.
            progressBar.setVisible(download);
            surfaceContainer.invalidate();
            surfaceContainer.validate();
            uiCreated = true;
        }
    }

    /**
     * Shows download progress and the name of the downloaded package.
     *
     * @param url            URL of initiating object.
     * @param version        Version of initiating object.
     * @param readSoFar      Current bytes downloaded.
     * @param total          Total bytes size to download.
     * @param overallPercent Percent of progress.
     *
     */
    @Override
    public void progress(URL url,
            String version,
            long readSoFar,
            long total,
            int overallPercent) {

        // The first callback of any kind turns the bar on once and revalidates the container so
        // the layout makes room for it; later calls skip the relayout.
        if (uiCreated == true) {
            if (download == false) {
                download = true;
                progressBar.setVisible(download);
                surfaceContainer.invalidate();
                surfaceContainer.validate();
            }

            progressBar.setStringPainted(true);
            progressBar.setValue(overallPercent);

            // A null URL keeps the previous label text while the bar still updates.
            if (url != null) {
                // Shows only the last path segment, so "/lib/app.jar" is shown as "app.jar"; a
                // path without a slash is shown whole.
                if (url.getFile().lastIndexOf('/') >= 0) {
                    progressLabel.setText("Pobieranie pakietu " + url.getFile().substring(url.getFile().lastIndexOf('/') + 1));
                } else {
                    progressLabel.setText("Pobieranie pakietu " + url.getFile());
                }
            }
        }
    }

    /**
     * Validating.
     *
     * @param url            URL of initiating object.
     * @param version        Version of initiating object.
     * @param entry          Current validation entry.
     * @param total          Total number of validation entry.
     * @param overallPercent Percent of progress.
     */
    @Override
    public void validating(URL url,
            String version,
            long entry,
            long total,
            int overallPercent) {
        // Same one-time reveal as in progress, so the bar shows whichever event comes first.
        if (uiCreated == true) {
            if (download == false) {
                download = true;
                progressBar.setVisible(download);
                surfaceContainer.invalidate();
                surfaceContainer.validate();
            }

            progressBar.setStringPainted(true);
            progressBar.setValue(overallPercent);

            if (url != null) {
                if (url.getFile().lastIndexOf('/') >= 0) {
                    progressLabel.setText("Weryfikacja pakietu " + url.getFile().substring(url.getFile().lastIndexOf('/') + 1));
                } else {
                    progressLabel.setText("Weryfikacja pakietu " + url.getFile());
                }
            }
        }
    }

    /**
     * Archive upgrading.
     *
     * @param url            URL of initiating object.
     * @param version        Version of initiating object.
     * @param patchPercent   Percentage of patch entries completed.
     * @param overallPercent Overall percentage of download completed.
     */
    @Override
    public void upgradingArchive(URL url,
            String version,
            int patchPercent,
            int overallPercent) {
        // Same one-time reveal as in progress, so the bar shows whichever event comes first.
        if (uiCreated == true) {
            if (download == false) {
                download = true;
                progressBar.setVisible(download);
                surfaceContainer.invalidate();
                surfaceContainer.validate();
            }

            progressBar.setStringPainted(true);
            progressBar.setValue(overallPercent);

            if (url != null) {
                if (url.getFile().lastIndexOf('/') >= 0) {
                    progressLabel.setText("Aktualizacja pakietu " + url.getFile().substring(url.getFile().lastIndexOf('/') + 1));
                } else {
                    progressLabel.setText("Aktualizacja pakietu " + url.getFile());
                }
            }
        }
    }

    /**
     * Download failed.
     *
     * @param url     URL of initiating object.
     * @param version Version of initiating object.
     */
    @Override
    public void downloadFailed(URL url,
            String version) {
        // Does not change the download flag, so if no progress event came before, the bar stays
        // hidden and only the red message shows.
        if (uiCreated == true) {
            progressLabel.setText("<html><font color=red>Błąd pobierania programu.</font></html>");
            progressBar.setStringPainted(false);
            // Fills the bar without percentage text, matching its initial idle look.
            progressBar.setValue(100);
        }
    }
}
