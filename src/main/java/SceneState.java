import java.util.Random;

/**
 * The tournament and its match: the score and its rules, and where the players and the ball are.
 * Side 0 is the player at the bottom baseline (y 290), side 1 the opponent at the top (y 50).
 */
public class SceneState {

	static final String[] PLAYERS = {"Rex Volley", "Tia Baseline", "Kai Topspin"};

	/** The greats met in the tournament's three rounds; the last round is the final. */
	static final String[] GREATS = {"Iron Lefty", "The Wall", "Old Master"};

	static final String[] SURFACES = {"Grass", "Clay", "Hard"};

	/** Ball speed in pixels a tick on each surface. */
	private static final int[] SPEEDS = {9, 5, 7};

	private static final String[] CALLS = {"0", "15", "30", "40"};

	private static final int[] BASELINES = {290, 50};

	int player;

	int surface;

	int round;

	/** 10 for each point the player wins, 100 for each match. */
	int tournamentScore;

	boolean inMatch;

	boolean playerWon;

	int[] points = new int[2];

	int[] games = new int[2];

	int server;

	/** 0 before the serve, 1 the ball tossed, 2 the ball in play. */
	int phase;

	/** The player's run: -1 left, 0 still, 1 right. */
	int moveDir;

	int playerX;

	int opponentX;

	int ballX;

	int ballY;

	private int startX;

	private int startY;

	private int targetX;

	private int targetY;

	private int flight;

	private int flightTicks;

	private int wait;

	private Random random = new Random();

	void newTournament(int surface) {
		this.surface = surface;
		round = 0;
		tournamentScore = 0;
		inMatch = false;
	}

	void newMatch() {
		points[0] = points[1] = games[0] = games[1] = server = 0;
		inMatch = true;
		playerX = opponentX = 120;
		newPoint();
	}

	private void newPoint() {
		phase = 0;
		wait = 25;
	}

	/** A shot key: dir -1 left, 0 centre, 1 right. The centre key also tosses the player's serve. */
	void shot(int dir) {
		if (phase == 0 && server == 0 && dir == 0) {
			phase = 1;
			wait = 20;
		} else if (phase == 1) {
			hit(0, dir);
		} else if (phase == 2 && targetY == BASELINES[0] && ballY >= 230 && Math.abs(playerX - ballX) <= 20) {
			hit(0, dir);
		}
	}

	private void hit(int side, int dir) {
		if (phase != 2) {
			// a serve starts at the server
			ballToServer();
		}
		startX = ballX;
		startY = ballY;
		targetX = 120 + dir * 70;
		targetY = BASELINES[1 - side];
		flight = 0;
		flightTicks = Math.abs(targetY - startY) / SPEEDS[surface] + 1;
		phase = 2;
	}

	private void ballToServer() {
		ballX = server == 0 ? playerX : opponentX;
		ballY = BASELINES[server];
	}

	/** One step of the match. */
	void tick() {
		playerX = Math.max(40, Math.min(200, playerX + moveDir * 4));
		int goal = phase == 2 && targetY == BASELINES[1] ? targetX : 120;
		opponentX += goal > opponentX ? Math.min(3, goal - opponentX) : -Math.min(3, opponentX - goal);
		if (phase == 2) {
			flight++;
			ballX = startX + (targetX - startX) * flight / flightTicks;
			ballY = startY + (targetY - startY) * flight / flightTicks;
			if (flight == flightTicks) {
				if (targetY == BASELINES[0]) {
					pointWon(1);
				} else if (Math.abs(opponentX - ballX) <= 20 && random.nextInt(5 + 2 * round) != 0) {
					hit(1, random.nextInt(3) - 1);
				} else {
					pointWon(0);
				}
			}
			return;
		}
		ballToServer();
		if (--wait <= 0) {
			if (server == 1) {
				hit(1, random.nextInt(3) - 1);
			} else {
				// the toss came down unhit
				phase = 0;
			}
		}
	}

	void pointWon(int side) {
		if (side == 0) {
			tournamentScore += 10;
		}
		newPoint();
		if (++points[side] < 4 || points[side] - points[1 - side] < 2) {
			return;
		}
		points[0] = points[1] = 0;
		server = 1 - server;
		// a short set: three games with a lead of two, or the game after 3-3
		if (++games[side] >= 3 && (games[side] - games[1 - side] >= 2 || games[side] == 4)) {
			inMatch = false;
			playerWon = side == 0;
			if (playerWon) {
				tournamentScore += 100;
			}
		}
	}

	String gameScore() {
		if (points[0] >= 3 && points[1] >= 3) {
			return points[0] == points[1] ? "Deuce" : points[0] > points[1] ? "Adv. you" : "Adv. " + GREATS[round];
		}
		return CALLS[points[0]] + "-" + CALLS[points[1]];
	}
}
