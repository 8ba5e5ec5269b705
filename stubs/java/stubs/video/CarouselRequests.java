/*
 * Stand-in answers of the native library "video" to the carousel's requests: its
 * categories and channels, a channel's programmes of today and the programme now on each channel,
 * worked out from each channel's daily schedule in stubs/data/video/carousel.json (repeated from
 * local midnight), and the kept trial time of paid channels. Product checks (bought channels) are
 * the core stand-in's: unpaid.
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CarouselRequests {

    private CarouselRequests() {
    }

    static JSONObject data() {
        return (JSONObject) ContentStore.json("carousel");
    }

    static JSONObject channel(String id) {
        JSONArray channels = data().getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            if (channels.getJSONObject(i).getString("channelId").equals(id == null ? null : id.trim())) {
                return channels.getJSONObject(i);
            }
        }
        return null;
    }

    /** Today's programmes of a channel: its schedule laid end to end from local midnight. */
    static JSONArray programmes(JSONObject channel) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        long end = start + 24L * 3600 * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start));
        JSONArray schedule = channel.getJSONArray("schedule");
        JSONArray out = new JSONArray();
        for (int n = 0; start < end && !schedule.isEmpty(); n++) {
            JSONObject item = schedule.getJSONObject(n % schedule.size());
            long stop = Math.min(end, start + item.getLongValue("minutes") * 60 * 1000);
            JSONObject p = new JSONObject(true);
            p.put("id", channel.getString("channelId") + "-" + n);
            p.put("channalCode", channel.getString("channelId"));
            p.put("date", date);
            p.put("name", item.getString("name"));
            p.put("startTime", start);
            p.put("endTime", stop);
            p.put("isJump", 0);
            out.add(p);
            start = stop;
        }
        return out;
    }

    private static JSONObject answer(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", data);
        return answer;
    }

    public static void register(VideoStandIn s) {
        s.register("RequestCarouselChannel", call -> {
            JSONArray channels = new JSONArray();
            for (Object o : data().getJSONArray("channels")) {
                JSONObject ch = (JSONObject) ((JSONObject) o).clone();
                ch.remove("schedule");
                channels.add(ch);
            }
            JSONObject d = new JSONObject(true);
            d.put("cpCode", data().getString("cpCode"));
            d.put("cpName", data().getString("cpName"));
            d.put("channelList", channels);
            d.put("categoryList", data().getJSONArray("categories"));
            return VideoStandIn.Answer.ok(answer(d));
        });
        s.register("RequestCarouselProgram", call -> {
            JSONObject ch = channel(call.param("channelId"));
            if (ch == null) {
                JSONObject none = new JSONObject(true);
                none.put("code", "1004");
                none.put("msg", "channel " + call.param("channelId") + " not found");
                return VideoStandIn.Answer.ok(none);
            }
            JSONObject d = new JSONObject(true);
            d.put("programList", programmes(ch));
            return VideoStandIn.Answer.ok(answer(d));
        });
        s.register("RequestCarouselNowProgram", call -> {
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            for (Object o : data().getJSONArray("channels")) {
                JSONObject ch = (JSONObject) o;
                JSONArray ps = programmes(ch);
                JSONObject entry = new JSONObject(true);
                entry.put("channelId", ch.getString("channelId"));
                entry.put("channelName", ch.getString("channelName"));
                for (int i = 0; i < ps.size(); i++) {
                    JSONObject p = ps.getJSONObject(i);
                    if (now >= p.getLongValue("startTime") && now < p.getLongValue("endTime")) {
                        entry.put("currentProgram", program(p));
                        if (i + 1 < ps.size()) {
                            entry.put("nextProgram", program(ps.getJSONObject(i + 1)));
                        }
                    }
                }
                list.add(entry);
            }
            return VideoStandIn.Answer.ok(answer(list));
        });
        // trial time used today on a paid channel (ms), kept per channel
        s.register("RequestComcaLivePreviewTimeGet", call -> {
            JSONObject row = UserState.get().table("carouselPreview").get(String.valueOf(call.param("sid")));
            return row == null ? VideoStandIn.Answer.error(404) : VideoStandIn.Answer.ok(row);
        });
        s.register("RequestComcaLivePreviewTimeAdd", call -> {
            JSONObject row = JSONObject.parseObject(call.param("data"));
            if (row == null || row.get("sid") == null) {
                return VideoStandIn.Answer.error(400);
            }
            UserState.get().table("carouselPreview").put(row.getString("sid"), row);
            return VideoStandIn.Answer.ok(CoreRequests.OK);
        });
    }

    private static JSONObject program(JSONObject p) {
        JSONObject d = new JSONObject(true);
        d.put("programId", p.getString("id"));
        d.put("programName", p.getString("name"));
        d.put("startTime", p.getLongValue("startTime"));
        d.put("endTime", p.getLongValue("endTime"));
        return d;
    }
}
