package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

/**
 * Dane o obecnym pojedynczym połączeniu
 */
public class VoIPCurrentCallData {

	// Rx
	private String encoding; //Kodowanie
	/**
	 * The Rx fields here and the Tx fields below come in matching sets. The encoding field above
	 * has no Tx twin, so one codec string covers both directions.
	 */
	private String rxAddress;  // Adres odbiorczy
	private float rxBandwidth; // Uzyskana przepustowość
	private int rxPackets; // Liczba odebranych pakietów voice
	private int rxJitter;
	private int rxJitter_avg; // Jitter [ms]
	private int rxJitter_min; // Jitter [ms]
	private int rxJitter_max; // Jitter [ms]
	/**
	 * Stored apart from rxLoss. This class never derives one from the other and never checks that
	 * min <= avg <= max.
	 */
	private int rxLossCurrent; // Całkowita liczba straconych pakietów aktualna
	private int rxLoss;  // Całkowita liczba straconych pakietów suma
	private int rxLoss_avg; // Całkowita liczba straconych pakietów średnia [pakiety]
	private int rxLoss_min; // Całkowita liczba straconych pakietów min [pakiety]
	private int rxLoss_max; // Całkowita liczba straconych pakietów max [pakiety]
	/**
	 * Burst and random are separate flags, so both or neither can be true; nothing in this class
	 * keeps them exclusive.
	 */
	private boolean rxLossTypeBurst; // Czy stracone pakiety były w serii
	private boolean rxLossTypeRandom; // Czy stracone pakiety były pojedyncze
	// Tx
	private String txAddress;  // Adres nadawczy
	private float txBandwidth; // Uzyskana przepustowość
	private int txPackets; // Liczba wysłanych pakietów voice
	private int txJitter;
	private int txJitter_avg; // Jitter [ms]
	private int txJitter_min; // Jitter [ms]
	private int txJitter_max; // Jitter [ms]
	private int txLossCurrent; // Całkowita liczba straconych pakietów aktualna
	private int txLoss;  // Całkowita liczba straconych pakietów suma
	private int txLoss_avg; // Całkowita liczba straconych pakietów średnia [pakiety]
	private int txLoss_min; // Całkowita liczba straconych pakietów min [pakiety]
	private int txLoss_max; // Całkowita liczba straconych pakietów max [pakiety]
	private boolean txLossTypeBurst; // Czy stracone pakiety były w serii
	private boolean txLossTypeRandom; // Czy stracone pakiety były pojedyncze
	private boolean rtcpFrame; // Czy wykryto ramkę RTCP

	/**
	 * Every value is set here once and there are no setters. The arguments are positional and runs
	 * share a type, so swapping neighbours like rxLoss_min and rxLoss_max still compiles; keep
	 * callers in this order.
	 */
	public VoIPCurrentCallData(String encoding, String rxAddress, float rxBandwidth, int rxPackets, int rxJitter, int rxJitter_avg, int rxJitter_min, int rxJitter_max, int rxLossCurrent, int rxLoss, int rxLoss_avg, int rxLoss_min, int rxLoss_max, boolean rxLossTypeBurst, boolean rxLossTypeRandom, String txAddress, float txBandwidth, int txPackets, int txJitter, int txJitter_avg, int txJitter_min, int txJitter_max, int txLossCurrent, int txLoss, int txLoss_avg, int txLoss_min, int txLoss_max, boolean txLossTypeBurst, boolean txLossTypeRandom, boolean rtcpFrame) {
		this.encoding = encoding;
		this.rxAddress = rxAddress;
		this.rxBandwidth = rxBandwidth;
		this.rxPackets = rxPackets;
		this.rxJitter = rxJitter;
		this.rxJitter_avg = rxJitter_avg;
		this.rxJitter_min = rxJitter_min;
		this.rxJitter_max = rxJitter_max;
		this.rxLossCurrent = rxLossCurrent;
		this.rxLoss = rxLoss;
		this.rxLoss_avg = rxLoss_avg;
		this.rxLoss_min = rxLoss_min;
		this.rxLoss_max = rxLoss_max;
		this.rxLossTypeBurst = rxLossTypeBurst;
		this.rxLossTypeRandom = rxLossTypeRandom;
		this.txAddress = txAddress;
		this.txBandwidth = txBandwidth;
		this.txPackets = txPackets;
		this.txJitter = txJitter;
		this.txJitter_avg = txJitter_avg;
		this.txJitter_min = txJitter_min;
		this.txJitter_max = txJitter_max;
		this.txLossCurrent = txLossCurrent;
		this.txLoss = txLoss;
		this.txLoss_avg = txLoss_avg;
		this.txLoss_min = txLoss_min;
		this.txLoss_max = txLoss_max;
		this.txLossTypeBurst = txLossTypeBurst;
		this.txLossTypeRandom = txLossTypeRandom;
		this.rtcpFrame = rtcpFrame;
	}

	/**
	 * Raw codec string, kept as given. ENCODING.getByEncoding can map it to a constant and throws
	 * if it is null.
	 */
	public String getEncoding() {
		return this.encoding;
	}

	public String getRxAddress() {
		return this.rxAddress;
	}

	public int getRxJitter() {
		return this.rxJitter;
	}

	public int getRxJitter_avg() {
		return this.rxJitter_avg;
	}

	public int getRxJitter_max() {
		return this.rxJitter_max;
	}

	public int getRxJitter_min() {
		return this.rxJitter_min;
	}

	public int getRxLoss() {
		return this.rxLoss;
	}

	public int getRxLossCurrent() {
		return this.rxLossCurrent;
	}

	public boolean isRxLossTypeBurst() {
		return this.rxLossTypeBurst;
	}

	public boolean isRxLossTypeRandom() {
		return this.rxLossTypeRandom;
	}

	public int getRxLoss_avg() {
		return this.rxLoss_avg;
	}

	public int getRxLoss_max() {
		return this.rxLoss_max;
	}

	public int getRxLoss_min() {
		return this.rxLoss_min;
	}

	public int getRxPackets() {
		return this.rxPackets;
	}

	public String getTxAddress() {
		return this.txAddress;
	}

	public int getTxJitter() {
		return this.txJitter;
	}

	public int getTxJitter_avg() {
		return this.txJitter_avg;
	}

	public int getTxJitter_max() {
		return this.txJitter_max;
	}

	public int getTxJitter_min() {
		return this.txJitter_min;
	}

	public int getTxLoss() {
		return this.txLoss;
	}

	public int getTxLossCurrent() {
		return this.txLossCurrent;
	}

	public boolean isTxLossTypeBurst() {
		return this.txLossTypeBurst;
	}

	public boolean isTxLossTypeRandom() {
		return this.txLossTypeRandom;
	}

	public int getTxLoss_avg() {
		return this.txLoss_avg;
	}

	public int getTxLoss_max() {
		return this.txLoss_max;
	}

	public int getTxLoss_min() {
		return this.txLoss_min;
	}

	public int getTxPackets() {
		return this.txPackets;
	}

	public float getRxBandwidth() {
		return rxBandwidth;
	}

	public float getTxBandwidth() {
		return txBandwidth;
	}

	public boolean isRtcpFrame() {
		return rtcpFrame;
	}
}
