/*
 * Checks how saved ComfyUI workflows become API prompts, how settings are read from and written
 * into a prompt, how models are matched to workflows, and how ComfyUI's refusals turn into plain
 * messages. Workflows and node info come from the local ComfyUI at StandIns.COMFY, and node info
 * is fetched once per test instance on first use. Some cases change a fetched workflow's nodes and
 * links in place to cover reroutes, primitives, and muted and unknown nodes. problem runs a block
 * that must throw and returns what plainly makes of the exception.
 */
package com.pelnono.media

import com.pelnono.standins.StandIns
import com.pelnono.suite.HttpProblem
import com.pelnono.suite.plainly
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules Gen Image and Gen Video rest on, against what the ComfyUI stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class WfTest {
    @get:Rule val ember = StandIns.Rule()
    /**
     * The machine lists no ports; every call below names StandIns.COMFY itself.
     */
    private val m = Machine("me", "Workstation", Machine.Kind.Own, host = "127.0.0.1")
    private val port = StandIns.COMFY
    private val info by lazy { Comfy.objectInfo(m, port, refresh = true) }
    private fun wf(path: String) = Comfy.workflow(m, port, path)
    /**
     * If the block doesn't throw, !! fails the test, so each use also asserts that the call fails.
     */
    private fun problem(block: () -> Unit) = runCatching(block).exceptionOrNull()!!.let { plainly(it, "ComfyUI") }

    @Test fun savedWorkflowsBecomeApiPrompts() {
        val k = Wf.toPrompt(wf("Portrait.json"), info).getJSONObject("3")
        assertEquals("KSampler", k.getString("class_type"))
        // The seed's "randomize" is skipped; the rest follow the inputs' order; links are [node, slot].
        assertEquals("""{"seed":156680208700286,"steps":20,"cfg":8,"sampler_name":"euler","scheduler":"normal","denoise":1,""" +
            """"model":["4",0],"positive":["6",0],"negative":["7",0],"latent_image":["5",0]}""", k.getJSONObject("inputs").toString())
        // Restyle's node 10 keeps only its picture name.
        assertEquals("""{"image":"example.png"}""", Wf.toPrompt(wf("Restyle.json"), info).getJSONObject("10").getString("inputs"))
        // An unlinked optional socket is left out.
        assertEquals("""{"fps":16,"images":["8",0]}""", Wf.toPrompt(wf("video/Clip.json"), info).getJSONObject("41").getString("inputs"))

        // Through a reroute, from a primitive, and from a muted node.
        val w = wf("Portrait.json")
        val nodes = w.getJSONArray("nodes")
        // Reroute 20 passes on link 30; primitive 21 carries no value of its own.
        nodes.put(JSONObject("""{"id":20,"type":"Reroute","mode":0,"inputs":[{"name":"","link":30}]}"""))
            .put(JSONObject("""{"id":21,"type":"PrimitiveNode","mode":0}"""))
        (0 until nodes.length()).map { nodes.getJSONObject(it) }.forEach { n ->
            if (n.getInt("id") == 7) n.put("mode", 2)
            // Node 7 is muted with mode 2, and node 3 gains a seed input fed by link 31.
            if (n.getInt("id") == 3) n.getJSONArray("inputs").put(JSONObject("""{"name":"seed","widget":{"name":"seed"},"link":31}"""))
        }
        // The first link entry is replaced, so node 3's input 0 now comes from the reroute, which
        // link 30 feeds from node 4; link 31 runs from primitive 21 to node 3's input 4.
        w.getJSONArray("links").put(0, JSONArray("[1,20,0,3,0,\"MODEL\"]")).put(JSONArray("[30,4,0,20,0,\"MODEL\"]"))
            .put(JSONArray("[31,21,0,3,4,\"INT\"]"))
        val p = Wf.toPrompt(w, info)
        val ins = p.getJSONObject("3").getJSONObject("inputs")
        // model resolves through the reroute to node 4, the seed keeps its number, the muted node
        // 7 and the negative link from it drop out, and the reroute itself isn't in the prompt.
        assertEquals(listOf("[\"4\",0]", "156680208700286", "false", "false", "false"),
            listOf(ins.get("model").toString(), ins.get("seed").toString(), ins.has("negative").toString(), p.has("7").toString(), p.has("20").toString()))

        nodes.put(JSONObject("""{"id":22,"type":"FancyUpscaler","mode":0}"""))
        // A node type missing from the node info is named in the message.
        assertEquals("ComfyUI doesn't have FancyUpscaler.", problem { Wf.toPrompt(w, info) })
        // An API prompt, copied so p stays unchanged, is refused as a workflow.
        assertEquals("This isn't a ComfyUI workflow.", problem { Wf.toPrompt(JSONObject(p.toString()), info) })
    }

    @Test fun settingsAreFoundAndSet() {
        val p = Wf.toPrompt(wf("Restyle.json"), info)
        // Restyle's settings by name; seed reads as a Long and steps as an Int.
        assertEquals(mapOf("prompt" to "a lighthouse at dusk", "negative" to "blurry", "model" to "sd15-base.safetensors",
            "picture" to "example.png", "seed" to 847512306611482L, "steps" to 20, "cfg" to 8), Wf.read(p))
        // width is passed though Restyle has no width setting, and apply takes it without failing.
        Wf.apply(p, mapOf("prompt" to "a red barn", "picture" to "in.png", "seed" to 7L, "width" to 64))
        assertEquals(listOf("a red barn", "in.png", 7L), listOf(p.getJSONObject("6").getJSONObject("inputs").get("text"),
            p.getJSONObject("10").getJSONObject("inputs").get("image"), p.getJSONObject("3").getJSONObject("inputs").get("seed")))
        val clip = Wf.read(Wf.toPrompt(wf("video/Clip.json"), info))
        // The Clip workflow also exposes width, height and length: 320, 192 and 9.
        assertEquals(listOf("wan2.1_t2v_1.3B_fp16.safetensors", 320, 192, 9), listOf("model", "width", "height", "length").map { clip[it] })
        // The quick workflow has these eight settings and no picture.
        assertEquals(setOf("prompt", "negative", "model", "seed", "steps", "cfg", "width", "height"), Wf.read(Wf.quick("x")).keys)
    }

    @Test fun modelsGoWithTheWorkflowsThatRunThem() {
        // Reads workflows and node info into Make.data under "me:" followed by the port.
        runBlocking { Make.ensure(m, port) }
        val d = Make.data["me:$port"]!!.getOrThrow()
        // Workflows come in this order, and only video/Clip.json has the flag set.
        assertEquals(listOf(Make.WfItem("Portrait.json", false), Make.WfItem("Restyle.json", false), Make.WfItem("video/Clip.json", true)), d.list)
        // An upscaler among the checkpoints isn't a model to make pictures with.
        val info = JSONObject(d.info.toString())
        // The copy through toString leaves d.info as it was; the upscaler name is added to the
        // first array of the ckpt_name spec.
        Wf.specOf(info, "CheckpointLoaderSimple", "ckpt_name")!!.getJSONArray(0).put("4x_upscale.safetensors")
        val withUpscaler = Make.ComfyData(info, d.list, d.wfs)
        // Each model appears once, with the first listed workflow that uses it: sd15-base goes
        // with Portrait.json, though Restyle.json uses it too. The other checkpoints go with
        // Make.QUICK, and the upscaler is left out.
        assertEquals(listOf("sd15-base.safetensors" to "Portrait.json", "dreamshaper_8.safetensors" to Make.QUICK,
            "sd_xl_base_1.0.safetensors" to Make.QUICK), Make.modelsFor("image", withUpscaler, listOf("Portrait.json", "Restyle.json", Make.QUICK)))
        // With Make.QUICK not listed, only models that a listed workflow uses are offered.
        assertEquals(listOf("sd15-base.safetensors" to "Portrait.json"), Make.modelsFor("image", d, listOf("Portrait.json")))
        assertEquals(listOf("wan2.1_t2v_1.3B_fp16.safetensors" to "video/Clip.json"), Make.modelsFor("video", d, listOf("video/Clip.json")))
    }

    @Test fun comfyUisRefusalsReadPlainly() {
        // Queueing must fail; the helper returns the plain message.
        fun queue(p: JSONObject) = problem { Comfy.queue(m, port, p, "image", "t", "", JSONObject()) }
        fun restyle(vararg v: Pair<String, Any>) = Wf.apply(Wf.toPrompt(wf("Restyle.json"), info), mapOf(*v))
        assertEquals("ComfyUI doesn't have nope.safetensors.", queue(restyle("model" to "nope.safetensors")))
        assertEquals("ComfyUI doesn't have the picture gone.png.", queue(restyle("picture" to "gone.png")))
        // A rejected value is reported as the node type followed by ComfyUI's own text.
        assertEquals("KSampler: Value 0 smaller than min of 1 steps", queue(restyle("steps" to 0)))
        assertEquals("Cannot execute because node Nope does not exist.: Node ID '#1'",
            queue(JSONObject("""{"1":{"class_type":"Nope","inputs":{}}}""")))
        // An empty node_errors gives no error.
        assertEquals(null, comfyError(JSONObject("""{"node_errors":{}}""")))

        // Other error replies: a plain "error" string, or no JSON at all; an empty success is {}.
        fun reply(code: Int, body: String) = Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("").body(body.toResponseBody()).build()
        // A 409 with an "error" string becomes an HttpProblem carrying that string.
        assertEquals("Busy", (runCatching { reply(409, """{"error":"Busy"}""").json() }.exceptionOrNull() as HttpProblem).said)
        // A non-JSON 502 body falls back to a general message.
        assertEquals("ComfyUI ran into a problem. Try again.", problem { reply(502, "<html>Bad gateway</html>").json() })
        // An empty 200 body reads as an empty object.
        assertFalse(reply(200, "").json().keys().hasNext())
    }
}
