package ringstub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ring stand-in (test code, not app code): what the ring holds in its memory before
 * the phone asks for it. Stored health records, workouts, raw sensor samples, the values a live
 * measurement reports, recordings, alarms and the starting body of each setting. Read from a text
 * file (ring-records.txt on the test class path), one item a line; the file says the format.
 */
final class RingData {

    /** One line of the file: its kind, its time (epoch millis, 0 if it has none) and numbers. */
    static final class Item {
        final String kind;
        final long time;
        final double[] values;
        final String text;

        Item(String kind, long time, double[] values, String text) {
            this.kind = kind;
            this.time = time;
            this.values = values;
            this.text = text;
        }
    }

    /** A recording the ring holds. */
    static final class RecordFile {
        final long id;
        final long time;
        final int duration;
        final int fileType;
        final int format;
        final byte[] bytes;

        RecordFile(long id, long time, int duration, int size, int fileType, int format) {
            this.id = id;
            this.time = time;
            this.duration = duration;
            this.fileType = fileType;
            this.format = format;
            // The content is made from the id, so every file differs and can be checked.
            this.bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (id * 31 + i * 7);
            }
        }
    }

    /** steps, sleep, hr, bp, spo2, temp, hrv, stress, sugar, muslim, workout, raw. */
    final List<Item> records = new ArrayList<>();
    /** live <type>: the values a live measurement of that type reports, in turn. */
    final Map<String, double[]> live = new LinkedHashMap<>();
    final List<RecordFile> files = new ArrayList<>();
    /** 28-byte alarm records, as the phone writes them. */
    final List<byte[]> alarms = new ArrayList<>();
    /** key code -> body the get command answers with until the phone sets another. */
    final Map<Integer, byte[]> settings = new LinkedHashMap<>();

    List<Item> records(String kind) {
        List<Item> out = new ArrayList<>();
        for (Item item : records) {
            if (item.kind.equals(kind)) {
                out.add(item);
            }
        }
        return out;
    }

    void load(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "live":
                    live.put(w[1], numbers(w, 2, w.length));
                    break;
                case "record":
                    files.add(new RecordFile(Long.parseLong(w[1]), time(w[2]), Integer.parseInt(w[3]),
                            Integer.parseInt(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 1,
                            w.length > 6 ? Integer.parseInt(w[6]) : 1));
                    break;
                case "alarm":
                    alarms.add(alarm(w));
                    break;
                case "set": {
                    byte[] body = new byte[w.length - 2];
                    for (int i = 2; i < w.length; i++) {
                        body[i - 2] = (byte) (int) Integer.decode(w[i]);
                    }
                    settings.put(Integer.decode(w[1]), body);
                    break;
                }
                case "raw":
                    records.add(new Item("raw", 0, numbers(w, 1, w.length), null));
                    break;
                case "workout":
                    // start end mode steps metres kcal avgHr maxHr minHr [hr,hr,...]
                    double[] v = new double[8];
                    v[0] = time(w[2]);
                    System.arraycopy(numbers(w, 3, 10), 0, v, 1, 7);
                    records.add(new Item("workout", time(w[1]), v, w.length > 10 ? w[10] : ""));
                    break;
                default:
                    records.add(new Item(w[0], time(w[1]), numbers(w, 2, w.length), null));
            }
        }
    }

    static double[] numbers(String[] words, int from, int to) {
        double[] out = new double[to - from];
        for (int i = from; i < to; i++) {
            out[i - from] = Double.parseDouble(words[i]);
        }
        return out;
    }

    /** 2025-03-01T08:30, todayT08:30 or today-2T08:30[:ss], in the default time zone. */
    static long time(String text) {
        int t = text.indexOf('T');
        String day = text.substring(0, t);
        String[] hms = text.substring(t + 1).split(":");
        Calendar c = Calendar.getInstance();
        if (day.startsWith("today")) {
            c.add(Calendar.DAY_OF_MONTH, day.length() > 5 ? Integer.parseInt(day.substring(5)) : 0);
        } else {
            String[] ymd = day.split("-");
            c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * alarm <id> <on|off> <HH:MM> <r0..r6 as 0/1> <tag>: the 28-byte record the phone's set
     * command writes (id, open and repeat bits, yy mm dd, hour, minute, tag in 21 bytes).
     */
    static byte[] alarm(String[] w) {
        byte[] a = new byte[28];
        a[0] = (byte) Integer.parseInt(w[1]);
        String r = w[4];
        int bits = (w[2].equals("on") ? 1 : 0) << 7 | bit(r, 0) << 6 | bit(r, 6) << 5 | bit(r, 5) << 4
                | bit(r, 4) << 3 | bit(r, 3) << 2 | bit(r, 2) << 1 | bit(r, 1);
        a[1] = (byte) bits;
        Calendar now = Calendar.getInstance();
        a[2] = (byte) (now.get(Calendar.YEAR) % 100);
        a[3] = (byte) (now.get(Calendar.MONTH) + 1);
        a[4] = (byte) now.get(Calendar.DAY_OF_MONTH);
        String[] hm = w[3].split(":");
        a[5] = (byte) Integer.parseInt(hm[0]);
        a[6] = (byte) Integer.parseInt(hm[1]);
        byte[] tag = (w.length > 5 ? w[5] : "").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tag, 0, a, 7, Math.min(21, tag.length));
        return a;
    }

    private static int bit(String repeats, int i) {
        return repeats.charAt(i) == '1' ? 1 : 0;
    }
}
