// Stand-in for the app's server (https://h5api.example/api/ in ServerHighFiveAPI): a small in-memory
// server on the JDK's com.sun.net.httpserver with only the calls RetrofitHighFiveAPI makes. It starts
// from seed.json (company, funds, staff, charities) and computes everything else: passcodes it
// "e-mails" by printing them, tokens, high fives, feeds, funds, cashouts, reports and notifications.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import java.util.UUID

class HighFiveServer(private val seedFile: File = File("stubs/server/seed.json")) {

    private class Seed(val company: JsonObject, val funds: List<Fund>, val staff: List<Staff>, val charities: JsonArray)

    private class Fund(val id: String, val name: String, val currency: String, val budgetHolder: String,
                       val amount: Double, val maxReward: Double, val maxGroupReward: Double)

    private class Staff {
        var id = ""; var email: String? = null; var invitation: String? = null; var payroll = ""
        var name = ""; var familyName = ""; var knownByName: String? = null; var rank = 0
        var group1: String? = null; var group1Id: String? = null; var group2: String? = null; var group2Id: String? = null
        var status = "active"; var currency: String? = null; var fundAllocationId: String? = null
        var firebaseId: String? = null; var profileViewed = false; var avatar: String? = null; var termsAccepted = false
        val fullName get() = "${knownByName?.takeIf { it.isNotEmpty() } ?: name} $familyName"
    }

    private class Sent(val id: String, val at: Long, val sender: Staff, val recipient: Staff, val recipientIds: List<String>,
                       val message: String, val reasonId: String, val reward: Double, val currency: String?, val fundId: String?)

    private class Cashout(val staff: Staff, val at: Long, val currency: String, val amount: Double, val email: String?, val charityId: String?)

    private class Note(val id: String, val staff: Staff, val start: Long, val title: String, val message: String)

    private class Reply(val status: Int, val body: Any? = null)

    private class Fail(val status: Int) : Exception()

    private val gson = Gson()
    private var seed = gson.fromJson(seedFile.readText(), Seed::class.java)
    private val company get() = seed.company
    private val random = SecureRandom()
    private val passcodes = HashMap<String, String>()
    private val tokens = HashMap<String, Staff>()
    private val revoked = HashMap<String, Staff>()
    private val highfives = ArrayList<Sent>()
    private val cashouts = ArrayList<Cashout>()
    private val notes = ArrayList<Note>()
    private var lastTick = 0L
    private var failStatus: Int? = null
    private val calls = ArrayList<String>()
    private var server: HttpServer? = null

    /** Base URL of the running server, ending in /api/. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server!!.address.port}/api/"

    /** Starts on a free loopback port and returns the base URL. */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/api/") { handle(it) }
        http.start()
        server = http
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Forgets all that came after the seed, as if just started. */
    @Synchronized
    fun reset() {
        seed = gson.fromJson(seedFile.readText(), Seed::class.java)
        listOf(passcodes, tokens, revoked).forEach { it.clear() }
        listOf(highfives, cashouts, notes).forEach { it.clear() }
        calls.clear()
        failStatus = null
    }

    /** The last passcode "e-mailed" to this address, or null. */
    @Synchronized
    fun lastPasscode(email: String): String? = passcodes[email.trim().lowercase()]

    /** Revokes every token issued to this e-mail address or invitation code; calls with them then answer 460. */
    @Synchronized
    fun revoke(contact: String) {
        val staff = findStaff(contact) ?: return
        tokens.entries.removeIf { (token, owner) -> (owner === staff).also { if (it) revoked[token] = owner } }
    }

    /** Sets the company's minimum app version, which sign-ins report from then on. */
    @Synchronized
    fun setMinimumVersion(version: String) = company.addProperty("minimumVersion", version)

    /** How many requests for this path (such as "fivers/cashout") came in since the last reset. */
    @Synchronized
    fun calls(path: String) = calls.count { it == path }

    /** Every call answers this HTTP status until it is set back to null (the app retries failed reads itself). */
    @Synchronized
    fun failWith(status: Int?) {
        failStatus = status
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            synchronized(this) { route(exchange) }
        } catch (fail: Fail) {
            Reply(fail.status)
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500)
        }
        val bytes = when (val body = reply.body) {
            null -> null
            is ByteArray -> body
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (reply.body is ByteArray) "image/png" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.removePrefix("/api/").trimEnd('/')
        calls.add(path)
        failStatus?.let { return Reply(it) }
        val q = query(exchange.requestURI.rawQuery)
        when (path) {
            "logo.png" -> return Reply(200, logo)
            "activation/activateEmail" -> return activateEmail(q["contact"])
            "activation/activatePasscode" -> return activatePasscode(q)
            "activation/acceptTerms" -> return acceptTerms(q)
            "activation/activateNew" -> {
                val staff = seed.staff.find { it.invitation != null && it.invitation == q["invitation"]?.trim() } ?: return Reply(403)
                return Reply(200, activation(staff, issueToken(staff)))
            }
        }

        // Every other call needs a token issued here: unknown ones answer 401, revoked ones 460.
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val me = tokens[token] ?: return Reply(if (revoked.containsKey(token)) 460 else 401)
        return when (path) {
            "activation/signOut" -> {
                revoked[token!!] = tokens.remove(token)!!
                Reply(200)
            }
            "fivers/fetchOptimised" -> Reply(200, JsonObject().apply { add("fiver", fiverJson(me, true)); add("company", config()) })
            "fivers" -> updateFiver(me, exchange)
            "fivers/queryFivers" -> {
                val text = q["text"]?.trim()?.lowercase() ?: ""
                Reply(200, seed.staff.filter { s ->
                    s.status == "active" && listOf("${s.name} ${s.familyName}", s.fullName).any { it.lowercase().contains(text) }
                }.map { fiverJson(it, false) })
            }
            "fivers/availableFunds" -> Reply(200, maxReward(me, q["count"]?.toIntOrNull() ?: 1))
            "fivers/cashoutSummary" -> Reply(200, cashoutSummary(me))
            "fivers/cashout" -> cashout(me, q)
            "fivers/report" -> report(me, q["name"], JsonParser.parseString(q["parameters"] ?: "{}").asJsonObject)
            "highfives/send" -> send(me, listOfNotNull(q["recipientId"]), q)
            "highfives/sendBulk" -> send(me, JsonParser.parseString(q["recipientIdsStr"] ?: "[]").asJsonArray.map { it.asString }, q)
            "highfives" -> {
                val since = q["last_updated"]?.toLongOrNull() ?: 0
                Reply(200, highfives.filter { it.at > since && (it.sender === me || it.recipient === me) }
                        .take(q["limit"]?.toIntOrNull() ?: 100).map { highfiveJson(it) })
            }
            "highfives/GetHighfiveFeed" -> Reply(200, feed(me, q).map { highfiveJson(it) })
            "notifications" -> {
                val since = q["last_updated"]?.toLongOrNull() ?: 0
                Reply(200, notes.filter { it.staff === me && it.start > since }.take(q["limit"]?.toIntOrNull() ?: 20).map {
                    JsonObject().apply {
                        addProperty("id", it.id); addProperty("start", it.start.toString()); addProperty("created_at", it.start.toString())
                        addProperty("title", it.title); addProperty("message", it.message)
                    }
                })
            }
            else -> Reply(404)
        }
    }

    // Activation

    private fun activateEmail(contact: String?): Reply {
        val staff = contact?.let { findStaff(it) }?.takeIf { it.email != null }
                ?: return Reply(200, JsonObject().apply { addProperty("error", "No account was found for this e-mail address.") })
        val code = String.format("%06d", random.nextInt(1_000_000))
        passcodes[staff.email!!.lowercase()] = code
        println("HighFiveServer e-mail to ${staff.email}: your passcode is $code")
        return Reply(200, JsonObject().apply { add("company", config()) })
    }

    private fun activatePasscode(q: Map<String, String>): Reply {
        val staff = q["email"]?.let { findStaff(it) }
        if (staff?.email == null || passcodes[staff.email!!.lowercase()] != q["passcode"]?.trim()) {
            return Reply(200, JsonObject().apply { addProperty("error", "The passcode is not correct.") })
        }
        if (q["acceptedTandC"] == "true") staff.termsAccepted = true
        return Reply(200, activation(staff, issueToken(staff)))
    }

    private fun acceptTerms(q: Map<String, String>): Reply {
        val staff = q["contact"]?.let { findStaff(it) }
        if (staff?.email == null || passcodes[staff.email!!.lowercase()] != q["passcode"]?.trim()) return Reply(403)
        staff.termsAccepted = q["accept"] == "true"
        return Reply(200)
    }

    private fun issueToken(staff: Staff) = UUID.randomUUID().toString().also { tokens[it] = staff }

    private fun activation(staff: Staff, token: String) = JsonObject().apply {
        add("fiver", fiverJson(staff, true)); add("company", config()); addProperty("token", token)
    }

    private fun updateFiver(me: Staff, exchange: HttpExchange): Reply {
        val fiver = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        if (fiver["id"]?.asString != me.id) return Reply(403)
        me.knownByName = fiver.text("knownByName")
        me.firebaseId = fiver.text("firebaseId")
        me.avatar = fiver.text("avatar")
        me.profileViewed = fiver["profileViewed"]?.asBoolean ?: me.profileViewed
        return Reply(200)
    }

    // High fives

    private fun send(me: Staff, ids: List<String>, q: Map<String, String>): Reply {
        val message = q["message"]?.trim() ?: ""
        val reasonId = q["reasonId"] ?: ""
        val reward = q["reward"]?.toDoubleOrNull() ?: 0.0
        val recipients = ids.map { id -> seed.staff.find { it.id == id } ?: return Reply(404) }
        val reasons = company["reasons"].asJsonArray.map { it.asJsonObject["id"].asString }
        if (recipients.isEmpty() || message.isEmpty() || message.length > 200 || reasonId !in reasons) return Reply(400)
        val fund = fund(me)
        if (reward > 0 && (fund == null || me.rank <= 0 || recipients.any { it.rank <= me.rank } ||
                        reward > maxReward(me, recipients.size) + 0.005)) return Reply(403)
        for (recipient in recipients) {
            val sent = Sent("${highfives.size + 1}", tick(), me, recipient, ids, message, reasonId, reward,
                    if (reward > 0) fund!!.currency else null, if (reward > 0) fund!!.id else null)
            highfives.add(sent)
            val rewardText = if (reward > 0) " with a reward of ${money(reward)} ${sent.currency}" else ""
            note(recipient, sent.at, "New high five", "${me.fullName} sent you a high five$rewardText: $message")
        }
        return Reply(200)
    }

    // The company-wide feed, newest first, filtered the way HighfiveFilter does it, 100 to a page.
    private fun feed(me: Staff, q: Map<String, String>): List<Sent> {
        val bySelf = q["isSentBySelf"] == "true"
        val toSelf = q["isRecievedBySelf"] == "true"
        val group1 = q["group1Id"] ?: "0"
        val group2 = q["group2Id"] ?: "0"
        val page = q["page"]?.toIntOrNull() ?: 0
        return highfives.filter {
            val mine = it.sender === me
            val forMe = it.recipient === me
            (if (bySelf && toSelf) mine || forMe else (!bySelf || mine) && (!toSelf || forMe)) &&
                    (group1 == "0" || it.recipient.group1Id == group1) && (group2 == "0" || it.recipient.group2Id == group2)
        }.reversed().drop(page * 100).take(100)
    }

    // Funds, rewards and cashouts

    private fun fund(staff: Staff) = seed.funds.find { it.id == staff.fundAllocationId }

    private fun balance(fund: Fund) = fund.amount - highfives.filter { it.fundId == fund.id }.sumOf { it.reward }

    // The most each of count recipients can be given from the sender's fund.
    private fun maxReward(staff: Staff, count: Int): Double {
        val fund = fund(staff) ?: return 0.0
        val n = maxOf(count, 1)
        var max = minOf(balance(fund) / n, fund.maxReward)
        if (n > 1) max = minOf(max, fund.maxGroupReward / n)
        return Math.floor(maxOf(max, 0.0) * 100) / 100
    }

    private fun rewards(staff: Staff, currency: String) = highfives.filter { it.recipient === staff && it.currency == currency }
    private fun cashedOut(staff: Staff, currency: String) = cashouts.filter { it.staff === staff && it.currency == currency }
    private fun available(staff: Staff, currency: String) =
            rewards(staff, currency).sumOf { it.reward } - cashedOut(staff, currency).sumOf { it.amount }

    private val cashoutMinimum get() = company["cashoutMinimum"]?.asDouble ?: 10.0

    private fun cashoutSummary(me: Staff) =
            (listOfNotNull(me.currency) + highfives.filter { it.recipient === me }.mapNotNull { it.currency }).distinct().map { currency ->
                JsonObject().apply {
                    addProperty("rewardAmount", money(rewards(me, currency).sumOf { it.reward }))
                    addProperty("cashoutAmount", money(cashedOut(me, currency).sumOf { it.amount }))
                    addProperty("currency", currency)
                    addProperty("cashoutMinimum", cashoutMinimum)
                    add("availableCharities", seed.charities)
                }
            }

    // Answers 0 when done, 1 when below the cashout minimum (not processed), 403 past the funds or
    // without an e-mail or a known charity.
    private fun cashout(me: Staff, q: Map<String, String>): Reply {
        val currency = q["currency"] ?: return Reply(403)
        val amount = q["amount"]?.toDoubleOrNull() ?: return Reply(403)
        val email = q["email"]?.trim()?.takeIf { it.isNotEmpty() }
        val charity = q["charityId"]?.takeIf { it.isNotEmpty() && it != "0" }
        val charityName = charity?.let { id -> seed.charities.map { it.asJsonObject }.find { it["id"].asString == id } ?: return Reply(403) }
                ?.get("name")?.asString
        if ((charity == null && email?.contains('@') != true) || amount <= 0 || amount > available(me, currency) + 0.005) return Reply(403)
        if (amount < cashoutMinimum) return Reply(200, 1)
        val cashout = Cashout(me, tick(), currency, amount, email, charity)
        cashouts.add(cashout)
        note(me, cashout.at, "Cash out", "${money(amount)} $currency is on its way to ${charityName ?: email}.")
        return Reply(200, 0)
    }

    // Reports: a JSON array whose first element holds the figures under "json".
    private fun report(me: Staff, name: String?, parameters: JsonObject): Reply {
        val figures = JsonObject()
        when (name) {
            "summarymyRewardsReport" -> {
                if ((parameters.text("fiverId") ?: me.id) != me.id) return Reply(403)
                val currency = parameters.text("currency") ?: me.currency ?: "GBP"
                val now = Calendar.getInstance()
                fun period(at: Long): String {
                    val date = Calendar.getInstance().apply { time = Date((at - EPOCH_TICKS) / 10000) }
                    return when {
                        date[Calendar.YEAR] < now[Calendar.YEAR] -> "Previous"
                        date[Calendar.MONTH] == now[Calendar.MONTH] -> "ThisMonth"
                        else -> "ThisYear"
                    }
                }
                val rewards = rewards(me, currency).groupBy { period(it.at) }.mapValues { (_, list) -> list.sumOf { it.reward } }
                val cashed = cashedOut(me, currency).groupBy { period(it.at) }.mapValues { (_, list) -> list.sumOf { it.amount } }
                val month = { map: Map<String, Double> -> map["ThisMonth"] ?: 0.0 }
                figures.addProperty("PreviousRewards", money(rewards["Previous"] ?: 0.0))
                figures.addProperty("PreviousCashout", money(cashed["Previous"] ?: 0.0))
                figures.addProperty("ThisMonthRewards", money(month(rewards)))
                figures.addProperty("ThisMonthCashout", money(month(cashed)))
                figures.addProperty("ThisYearRewards", money(month(rewards) + (rewards["ThisYear"] ?: 0.0)))
                figures.addProperty("ThisyearCashout", money(month(cashed) + (cashed["ThisYear"] ?: 0.0)))
            }
            "summaryfundReport" -> {
                val fund = seed.funds.find { it.id == parameters.text("fundId") } ?: return Reply(404)
                if (me.fundAllocationId != fund.id) return Reply(403)
                val status = parameters.text("fiverstatus") ?: ""
                figures.addProperty("name", fund.name)
                figures.addProperty("currency", fund.currency)
                figures.addProperty("budgetHolder", seed.staff.find { it.id == fund.budgetHolder }?.fullName)
                figures.addProperty("fivers", seed.staff.count { it.fundAllocationId == fund.id && (status.isEmpty() || it.status == status) })
                figures.addProperty("AvailableFund", money(balance(fund)))
                figures.addProperty("maxGroupReward", fund.maxGroupReward)
                figures.addProperty("maxReward", fund.maxReward)
            }
            else -> return Reply(404)
        }
        return Reply(200, JsonArray().apply { add(JsonObject().apply { add("json", figures) }) })
    }

    // JSON in the app's model shapes

    private fun config(): JsonObject = company.deepCopy().apply {
        text("logoURL")?.let { addProperty("logoURL", URI(baseUrl).resolve(it).toString()) }
    }

    private fun fiverJson(s: Staff, connected: Boolean) = JsonObject().apply {
        addProperty("id", s.id); addProperty("name", s.name); addProperty("familyName", s.familyName)
        addProperty("knownByName", s.knownByName); addProperty("rank", s.rank); addProperty("status", s.status)
        addProperty("group1", s.group1); addProperty("group1Id", s.group1Id); addProperty("group2", s.group2); addProperty("group2Id", s.group2Id)
        addProperty("companyId", company["id"].asString); addProperty("profileViewed", s.profileViewed); addProperty("avatar", s.avatar)
        addProperty("active", s.status == "active")
        if (connected) {
            addProperty("payroll", s.payroll); addProperty("currency", s.currency); addProperty("fundAllocationId", s.fundAllocationId)
            addProperty("maxReward", fund(s)?.maxReward); addProperty("firebaseId", s.firebaseId)
            addProperty("minimumVersion", company.text("minimumVersion") ?: "1.02")
        }
    }

    private fun highfiveJson(h: Sent) = JsonObject().apply {
        addProperty("id", h.id); addProperty("created_at", h.at.toString()); addProperty("updated_at", h.at.toString())
        add("createdBy", fiverJson(h.sender, false)); add("recipient", fiverJson(h.recipient, false))
        add("recipients", JsonArray().apply { h.recipientIds.forEach { add(it.toIntOrNull()) } })
        addProperty("message", h.message); addProperty("reasonId", h.reasonId)
        addProperty("rewardAmount", h.reward); addProperty("rewardCurrency", h.currency); addProperty("fundAllocationId", h.fundId)
    }

    // Helpers

    private fun findStaff(contact: String) = contact.trim().let { c ->
        seed.staff.find { it.email.equals(c, ignoreCase = true) || (it.invitation != null && it.invitation == c) }
    }

    private fun note(staff: Staff, start: Long, title: String, message: String) {
        notes.add(Note("${notes.size + 1}", staff, start, title, message))
    }

    // Ticks: 100-nanosecond steps since 0001-01-01, as utility/Date_ticks.kt counts them; each one handed out is unique.
    private fun tick(): Long {
        lastTick = maxOf(System.currentTimeMillis() * 10000 + EPOCH_TICKS, lastTick + 1)
        return lastTick
    }

    private fun money(amount: Double) = Math.round(amount * 100) / 100.0

    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun query(raw: String?): Map<String, String> = (raw ?: "").split('&').filter { it.isNotEmpty() }.associate {
        val parts = it.split('=', limit = 2)
        URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
    }

    // The seed's relative logoURL serves the app's own placeholder logo.
    private val logo: ByteArray by lazy { File("src/main/res/drawable-nodpi/logo.png").readBytes() }

    private companion object {
        const val EPOCH_TICKS = 621355968000000000L
    }
}

/** Runs the stand-in until the process is stopped; an optional argument names another seed file. */
fun main(args: Array<String>) {
    val server = HighFiveServer(args.firstOrNull()?.let { File(it) } ?: File("stubs/server/seed.json"))
    println("HighFiveServer listening at ${server.start()}")
}
