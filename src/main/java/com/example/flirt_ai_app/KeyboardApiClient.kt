/*
 * Sends the keyboard's three authenticated requests to a backend and hands each outcome to a
 * caller-supplied callback as a Kotlin Result: reply generation, archive listing and keyboard
 * config. Each public call first reads a bearer token from the SharedPreferences file the Flutter
 * side writes. It then resolves a base address from manifest meta-data, from that same file, or
 * from a built-in default. Requests are enqueued on one shared OkHttpClient, so network results
 * reach callbacks on OkHttp's worker threads, not the caller's thread. Every response goes through
 * the same ladder: transport failure, then HTTP status with an optional detail body, then the
 * envelope code check, then Gson mapping into the nested data classes.
 */
package com.example.flirt_ai_app

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 键盘功能专用 API 客户端
 * 使用 OkHttp + Gson，复用 Flutter 端保存的 Token
 */
class KeyboardApiClient(context: Context) {
    
    /**
     * One client per KeyboardApiClient instance, reused by all three requests. Connecting may take
     * up to 10 seconds and each read or write up to 30 seconds before onFailure receives the
     * timeout exception.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    private val gson = Gson()
    
    // 从 Flutter 端同步的配置 Key 常量
    object AppConfigKeys {
        // Bare key name only; getBaseUrl prepends "flutter.", so the entry actually read is
        // "flutter.api_base_url".
        const val API_BASE_URL = "api_base_url"
    }
    
    // 从 Manifest 或 SharedPreferences 读取 baseUrl，提供默认值
    private val appContext = context.applicationContext
    /**
     * Fallback base address used when neither source supplies one or when reading them throws.
     * Endpoint paths such as "/ai/reply" are appended with their own leading slash, so any base
     * value ending in a slash would produce a double slash.
     */
    private val defaultBaseUrl = "https://api.service.example/api/v1"
    
    /**
     * Resolved afresh on every call in a fixed priority: manifest meta-data API_BASE_URL, then the
     * prefs key, then defaultBaseUrl. An empty string counts as absent at both levels. Any
     * exception raised inside the try, for example from getApplicationInfo, also ends in the
     * default.
     */
    private fun getBaseUrl(): String {
        try {
            // 1. 首先尝试从 Manifest meta-data 读取
            val appInfo = appContext.packageManager.getApplicationInfo(
                appContext.packageName, 
                PackageManager.GET_META_DATA
            )
            // metaData is null when the manifest declares no meta-data, and Bundle.getString
            // returns null for a missing or non-string key. Either case falls through to the prefs
            // lookup instead of failing.
            val metaBaseUrl = appInfo.metaData?.getString("API_BASE_URL")
            if (!metaBaseUrl.isNullOrEmpty()) {
                Log.d(TAG, "✅ 从 Manifest meta-data 读取 baseUrl: $metaBaseUrl")
                return metaBaseUrl
            }
            
            // 2. 其次尝试从 SharedPreferences 读取
            // 使用 Key 常量拼接 key
            val prefs = getPrefs()
            // Flutter's shared_preferences plugin stores every key with a "flutter." prefix in
            // this file, so the prefix must match for the value written there to be found.
            val baseUrlKey = "flutter.${AppConfigKeys.API_BASE_URL}"
            val baseUrl = prefs.getString(baseUrlKey, null)
            
            if (baseUrl.isNullOrEmpty()) {
                Log.w(TAG, "⚠️ SharedPreferences 中未找到 baseUrl (key: $baseUrlKey)，使用默认值: $defaultBaseUrl")
                Log.w(TAG, "   提示：请确保 Flutter 应用已启动并保存了 baseUrl 配置")
                // Only key names are logged here, not values, to show what the Flutter side has
                // written when the base key is missing.
                Log.d(TAG, "   当前 SharedPreferences 中的所有 keys: ${prefs.all.keys.joinToString()}")
                return defaultBaseUrl
            } else {
                Log.d(TAG, "✅ 从 SharedPreferences 读取 baseUrl: $baseUrl (key: $baseUrlKey)")
                return baseUrl
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 读取 baseUrl 失败，使用默认值", e)
            return defaultBaseUrl
        }
    }
    
    /**
     * 读取 Flutter 的 SharedPreferences
     */
    private fun getPrefs(): android.content.SharedPreferences {
        // Opens the private preferences file named by PREFS_NAME, the same store the Flutter side
        // writes. Android caches the SharedPreferences object per name, so repeated calls return
        // the same instance and see the same data.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * 从 SharedPreferences 读取 Token
     * Flutter 端 key 为 "auth_token"
     * 找不到时返回 null
     */
    private fun getToken(): String? {
        // Tries "flutter.auth_token" first, then the three fallback keys in listed order, and
        // returns the first non-empty value; empty strings count as missing. Example: if only
        // "token" holds a value, "auth_token" is skipped and that value is returned.
        val prefs = getPrefs()
        val tokenKey = "flutter.auth_token"
        
        val token = prefs.getString(tokenKey, null)
        if (token.isNullOrEmpty()) {
            // 尝试其他可能的 key
            val fallbackKeys = listOf("auth_token", "token", "flutter.token")
            for (key in fallbackKeys) {
                val foundToken = prefs.getString(key, null)
                if (!foundToken.isNullOrEmpty()) {
                    Log.d(TAG, "从备用 key 读取 Token: $key")
                    return foundToken
                }
            }
            
            // 输出所有可用的 keys 用于调试
            val allKeys = prefs.all.keys
            Log.e(TAG, "Token 未找到！")
            Log.e(TAG, "尝试的 key: $tokenKey, ${fallbackKeys.joinToString()}")
            Log.e(TAG, "所有 SharedPreferences keys: ${allKeys.joinToString()}")
            
            // 输出所有键值对帮助调试（含 token 的 key 隐藏其值）
            val allPrefs = prefs.all
            // Debug dump of every entry. Values are masked whenever the key contains "token" in
            // any letter case, so both "flutter.auth_token" and "Token_2" print as hidden.
            allPrefs.forEach { (key, value) ->
                val displayValue = if (key.contains("token", ignoreCase = true)) {
                    "***隐藏***"
                } else {
                    value.toString()
                }
                Log.d(TAG, "Key: $key, Value: $displayValue")
            }
            // Null tells each caller to stop before building a request and report the
            // not-logged-in failure.
            return null
        }
        
        Log.d(TAG, "成功从 SharedPreferences 读取 Token (key: $tokenKey)")
        return token
    }
    
    /**
     * 生成 AI 回复
     * @param inputText 对方发来的话（必需）
     * @param archiveId 档案 ID（可选）
     * @param scene 场景ID（可选）
     * @param style 风格ID（可选）
     * @param maxCandidates 最大候选数（可选，默认3）
     */
    fun generateReply(
        inputText: String,
        archiveId: String? = null,
        scene: String? = null,
        style: String? = null,
        maxCandidates: Int = 3,
        callback: (Result<AiReplyResponse>) -> Unit
    ) {
        // This lookup only feeds the diagnostic logs; the URL actually sent comes from a second
        // getBaseUrl call made after the body is built.
        val baseUrl = getBaseUrl()
        Log.d(TAG, "🔍 診斷信息:")
        Log.d(TAG, "   baseUrl: $baseUrl")
        Log.d(TAG, "   完整請求 URL: $baseUrl/ai/reply")
        
        val token = getToken()
        // With no token the callback runs synchronously on the caller's thread and no request is
        // made. That differs from the network outcomes, which arrive later on a worker thread.
        if (token.isNullOrEmpty()) {
            Log.e(TAG, "❌ Token 為空，無法發起請求")
            Log.e(TAG, "   請確保已登錄應用並保存了 Token")
            callback(Result.failure(Exception("未登录，请先登录应用后再使用键盘功能")))
            return
        }
        
        Log.d(TAG, "✅ Token 已獲取:")
        Log.d(TAG, "   Token 长度: ${token.length}")
        Log.d(TAG, "   Token 前10个字符: ${token.take(10)}...")
        Log.d(TAG, "📤 開始生成回復:")
        // Example: a 150-character input logs its first 100 characters followed by "..."; an input
        // of exactly 100 characters logs in full with no ellipsis.
        Log.d(TAG, "   inputText: ${inputText.take(100)}${if (inputText.length > 100) "..." else ""}")
        Log.d(TAG, "   scene: $scene")
        Log.d(TAG, "   style: $style")
        Log.d(TAG, "   archiveId: $archiveId")
        Log.d(TAG, "   maxCandidates: $maxCandidates")
        
        // 构建请求体
        val requestBody = mapOf(
            "input_text" to inputText,
            "archive_id" to archiveId,
            "scene" to scene,
            "style" to style,
            "max_candidates" to maxCandidates
        ).filterValues { it != null } // 只包含非 null 的值
        
        // filterValues drops the null optionals, so absent fields are left out of the JSON rather
        // than sent as null. With only inputText given, the map holds "input_text" and
        // "max_candidates" (3), since the Int is never null.
        val jsonBody = gson.toJson(requestBody)
        Log.d(TAG, "请求体: $jsonBody")
        // The string is encoded as UTF-8, per the charset in the media type.
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        
        // 每次请求时动态获取 baseUrl
        val currentBaseUrl = getBaseUrl()
        // POST to "<base>/ai/reply" with the token as a Bearer credential. Request.Builder.url
        // throws IllegalArgumentException for a base that is not a valid http or https URL. That
        // exception propagates out of generateReply rather than reaching the callback.
        val request = Request.Builder()
            .url("$currentBaseUrl/ai/reply")
            .method("POST", body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        
        Log.d(TAG, "请求 URL: ${request.url}")
        
        // enqueue returns immediately. Exactly one of onFailure or onResponse runs later on an
        // OkHttp dispatcher thread, and the callback runs on that same thread.
        client.newCall(request).enqueue(object : Callback {
            // Only transport-level problems come here, such as DNS errors, timeouts, refused
            // connections or cancellation. Any HTTP status, including 4xx and 5xx, arrives in
            // onResponse instead.
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "❌ 网络请求失败")
                Log.e(TAG, "   异常类型: ${e.javaClass.simpleName}")
                Log.e(TAG, "   异常消息: ${e.message}")
                Log.e(TAG, "   请求 URL: ${request.url}")
                Log.e(TAG, "   可能原因:")
                // Picks a log hint by exception subclass. The three types are unrelated subclasses
                // of IOException, so branch order does not change which one matches. The callback
                // always receives the original exception.
                when (e) {
                    is java.net.UnknownHostException -> {
                        Log.e(TAG, "      - 无法解析主机名，请检查 baseUrl 是否正确")
                        Log.e(TAG, "      - 当前 baseUrl: $currentBaseUrl")
                    }
                    is java.net.SocketTimeoutException -> {
                        Log.e(TAG, "      - 连接超时，请检查网络连接或服务器是否可访问")
                    }
                    is java.net.ConnectException -> {
                        Log.e(TAG, "      - 连接被拒绝，请检查服务器地址和端口是否正确")
                        Log.e(TAG, "      - 当前 baseUrl: $currentBaseUrl")
                    }
                    else -> {
                        Log.e(TAG, "      - ${e.message}")
                    }
                }
                callback(Result.failure(e))
            }
            
            override fun onResponse(call: Call, response: Response) {
                // Read once, outside the try, so the error texts in every branch below can include
                // the status code.
                val responseCode = response.code
                try {
                    // string() reads the whole body into memory and can be consumed only once.
                    // That is why it is kept in a local and reused for logging and parsing. An I/O
                    // error while reading lands in the outer catch.
                    val responseBody = response.body?.string()
                    Log.d(TAG, "📥 收到响应:")
                    Log.d(TAG, "   状态码: $responseCode")
                    Log.d(TAG, "   响应头: ${response.headers}")
                    Log.d(TAG, "   响应体长度: ${responseBody?.length ?: 0}")
                    Log.d(TAG, "   响应体内容: $responseBody")
                    
                    // Success needs both a 2xx status and a non-null body. A 2xx with a null body
                    // takes the error branch: Gson returns null for null input, the detail access
                    // then throws, and the message becomes the request-failed text ending in
                    // "null".
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val apiResponse = gson.fromJson(responseBody, ApiResponse::class.java)
                            Log.d(TAG, "✅ API 响应解析成功:")
                            Log.d(TAG, "   code: ${apiResponse.code}")
                            Log.d(TAG, "   message: ${apiResponse.message}")
                            
                            // Success has two levels: HTTP 2xx, then envelope code exactly 20000
                            // with non-null data. Any other code, even under HTTP 200, becomes a
                            // failure. It uses the envelope message, or "API 返回错误 code: <code>"
                            // when that message is null.
                            if (apiResponse.code == 20000 && apiResponse.data != null) {
                                val data = apiResponse.data
                                // Gson does not enforce Kotlin non-null types. If "candidates" is
                                // missing from the JSON, this size access throws, the inner catch
                                // runs, and the callback receives the parse-failure message
                                // instead of success.
                                Log.d(TAG, "✅ 成功获取 ${data.candidates.size} 条候选回复")
                                data.candidates.forEachIndexed { index, candidate ->
                                    Log.d(TAG, "   候选[$index]: ${candidate.text.take(50)}... (style: ${candidate.style}, score: ${candidate.score})")
                                }
                                callback(Result.success(data))
                            } else {
                                val errorMessage = apiResponse.message ?: "API 返回错误 code: ${apiResponse.code}"
                                Log.e(TAG, "❌ API 返回错误:")
                                Log.e(TAG, "   code: ${apiResponse.code}")
                                Log.e(TAG, "   message: $errorMessage")
                                Log.e(TAG, "   可能原因:")
                                // Codes are paired only to choose a log hint; the callback
                                // receives the same errorMessage whatever branch matches.
                                when (apiResponse.code) {
                                    40000, 40001 -> Log.e(TAG, "      - 请求参数错误，请检查 scene 和 style 参数是否正确")
                                    40100, 40101 -> Log.e(TAG, "      - 认证失败，Token 可能已过期，请重新登录")
                                    40300, 40301 -> Log.e(TAG, "      - 权限不足，请检查用户权限")
                                    50000, 50001 -> Log.e(TAG, "      - 服务器内部错误，请稍后重试")
                                    else -> Log.e(TAG, "      - 未知错误码: ${apiResponse.code}")
                                }
                                callback(Result.failure(Exception(errorMessage)))
                            }
                        } catch (parseException: Exception) {
                            Log.e(TAG, "❌ 解析响应失败")
                            Log.e(TAG, "   异常类型: ${parseException.javaClass.simpleName}")
                            Log.e(TAG, "   异常消息: ${parseException.message}")
                            Log.e(TAG, "   响应体内容: $responseBody")
                            Log.e(TAG, "   可能原因: 响应格式不符合预期，请检查后端 API 返回格式")
                            // Parse problems are rewrapped so the callback sees a parse-failed
                            // message carrying the original exception's message, not the raw Gson
                            // exception.
                            callback(Result.failure(Exception("解析响应失败: ${parseException.message}")))
                        }
                    } else {
                        // Non-2xx path: the body is read as JSON with a "detail" field. A null or
                        // absent detail yields "请求失败: <code>". A body that is not a JSON object
                        // makes Gson throw and yields the text with code and raw body. Example: a
                        // 404 HTML page gives "请求失败: 404, 响应: <html…".
                        val errorMessage = try {
                            val errorResponse = gson.fromJson(responseBody, ErrorResponse::class.java)
                            errorResponse.detail ?: "请求失败: $responseCode"
                        } catch (e: Exception) {
                            "请求失败: $responseCode, 响应: $responseBody"
                        }
                        Log.e(TAG, "❌ HTTP 请求失败:")
                        Log.e(TAG, "   状态码: $responseCode")
                        Log.e(TAG, "   错误信息: $errorMessage")
                        Log.e(TAG, "   响应体: $responseBody")
                        Log.e(TAG, "   可能原因:")
                        // Status codes only select a log hint here; they do not change what the
                        // callback receives.
                        when (responseCode) {
                            401 -> Log.e(TAG, "      - 未授权，Token 可能无效或已过期")
                            403 -> Log.e(TAG, "      - 禁止访问，权限不足")
                            404 -> Log.e(TAG, "      - 接口不存在，请检查 URL 是否正确")
                            500, 502, 503 -> Log.e(TAG, "      - 服务器错误，请稍后重试")
                            400 -> Log.e(TAG, "      - 请求参数错误")
                            else -> Log.e(TAG, "      - HTTP $responseCode 错误")
                        }
                        callback(Result.failure(Exception(errorMessage)))
                    }
                } catch (e: Exception) {
                    // Covers failures outside the inner parse try, such as reading the body or
                    // building the error branch's logs. The exception is passed through unwrapped.
                    Log.e(TAG, "❌ 处理响应异常", e)
                    Log.e(TAG, "   异常类型: ${e.javaClass.simpleName}")
                    Log.e(TAG, "   异常消息: ${e.message}")
                    callback(Result.failure(e))
                } finally {
                    // 确保关闭 response
                    response.close()
                }
            }
        })
    }
    
    // 响应数据结构（用于 Gson 解析）
    
    /**
     * API 统一响应格式
     */
    data class ApiResponse(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String?,
        @SerializedName("data") val data: AiReplyResponse?
    )
    
    /**
     * AI 回复响应数据
     */
    data class AiReplyResponse(
        @SerializedName("request_id") val requestId: String,
        @SerializedName("candidates") val candidates: List<ReplyCandidate>,
        @SerializedName("meta") val meta: Map<String, Any>?
    )
    
    /**
     * 回复候选
     */
    data class ReplyCandidate(
        @SerializedName("id") val id: String,
        @SerializedName("text") val text: String,
        @SerializedName("style") val style: String,
        @SerializedName("score") val score: Double
    )
    
    /**
     * 错误响应
     */
    data class ErrorResponse(
        @SerializedName("detail") val detail: String?
    )
    
    /**
     * 档案列表响应（API 返回格式）
     */
    data class ArchiveListApiResponse(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String?,
        @SerializedName("data") val data: ArchiveListData?
    )
    
    /**
     * 档案列表数据
     */
    data class ArchiveListData(
        @SerializedName("list") val list: List<ArchiveData>,
        @SerializedName("total") val total: Int,
        @SerializedName("page") val page: Int,
        @SerializedName("limit") val limit: Int
    )
    
    /**
     * 档案数据（API 返回格式）
     */
    data class ArchiveData(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("avatar_url") val avatarUrl: String?,
        @SerializedName("tags") val tags: List<String>,
        @SerializedName("is_default") val isDefault: Boolean,
        @SerializedName("message_count") val messageCount: Int,
        @SerializedName("last_message_at") val lastMessageAt: Long?,
        @SerializedName("created_at") val createdAt: Long
    )
    
    // ArchiveItem 为 getArchives 回调返回的数据类
    data class ArchiveItem(
        val id: String,
        val name: String,
        val tag: String, // 第一个 tag 或默认值
        val isTemporary: Boolean = false
    )
    
    /**
     * 获取用户档案列表
     * @param page 页码（从1开始）
     * @param limit 每页数量（默认100）
     */
    fun getArchives(
        page: Int = 1,
        limit: Int = 100,
        callback: (Result<List<ArchiveItem>>) -> Unit
    ) {
        // Same gate as generateReply: without a stored token the callback fails synchronously and
        // no request is made.
        val token = getToken()
        if (token.isNullOrEmpty()) {
            callback(Result.failure(Exception("未登录，请先登录应用后再使用键盘功能")))
            return
        }
        
        Log.d(TAG, "开始获取档案列表 - page: $page, limit: $limit")
        
        // 构建请求 URL
        val currentBaseUrl = getBaseUrl()
        // page and limit go into the query string as given. With the defaults the URL is
        // "<base>/archive?page=1&limit=100". Only this one page is requested, so entries beyond
        // limit are not fetched.
        val url = "$currentBaseUrl/archive?page=$page&limit=$limit"
        
        // GET carries a null body, which OkHttp requires for GET. The Content-Type header is still
        // sent even though there is no body.
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        
        Log.d(TAG, "请求 URL: ${request.url}")
        
        // Same response ladder as generateReply: 2xx plus body, then envelope code 20000, then
        // parsing. It differs only in logging less and omitting per-code hints.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "获取档案列表失败", e)
                callback(Result.failure(e))
            }
            
            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code
                try {
                    val responseBody = response.body?.string()
                    Log.d(TAG, "响应状态码: $responseCode")
                    Log.d(TAG, "响应体: $responseBody")
                    
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val apiResponse = gson.fromJson(responseBody, ArchiveListApiResponse::class.java)
                            Log.d(TAG, "API 响应 code: ${apiResponse.code}, message: ${apiResponse.message}")
                            
                            if (apiResponse.code == 20000 && apiResponse.data != null) {
                                val archiveData = apiResponse.data
                                // Each ArchiveData becomes an ArchiveItem keeping id, name and
                                // only the first tag, with "未分类" when tags is empty; isTemporary
                                // is always false. Example: tags ["work","gym"] gives tag "work".
                                // Server order is kept. A null tags list from Gson throws at
                                // isNotEmpty and ends in the parse-failure branch.
                                Log.d(TAG, "成功获取 ${archiveData.list.size} 个档案")
                                
                                // 将 ArchiveData 转换为 ArchiveItem
                                val archives = archiveData.list.map { archive ->
                                    ArchiveItem(
                                        id = archive.id,
                                        name = archive.name,
                                        tag = if (archive.tags.isNotEmpty()) archive.tags[0] else "未分类",
                                        isTemporary = false
                                    )
                                }
                                
                                callback(Result.success(archives))
                            } else {
                                val errorMessage = apiResponse.message ?: "API 返回错误 code: ${apiResponse.code}"
                                Log.e(TAG, errorMessage)
                                callback(Result.failure(Exception(errorMessage)))
                            }
                        } catch (parseException: Exception) {
                            Log.e(TAG, "解析响应失败", parseException)
                            Log.e(TAG, "响应体内容: $responseBody")
                            callback(Result.failure(Exception("解析响应失败: ${parseException.message}")))
                        }
                    } else {
                        // Same detail-or-fallback message rule as the error branch in
                        // generateReply.
                        val errorMessage = try {
                            val errorResponse = gson.fromJson(responseBody, ErrorResponse::class.java)
                            errorResponse.detail ?: "请求失败: $responseCode"
                        } catch (e: Exception) {
                            "请求失败: $responseCode, 响应: $responseBody"
                        }
                        Log.e(TAG, errorMessage)
                        callback(Result.failure(Exception(errorMessage)))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "处理响应异常", e)
                    callback(Result.failure(e))
                } finally {
                    // close in finally releases the connection on every path. string() has already
                    // closed the body on the normal path, and closing again does nothing further.
                    response.close()
                }
            }
        })
    }

    // 配置相关数据结构
    
    /**
     * 键盘配置响应
     */
    data class KeyboardConfigResponse(
        @SerializedName("scenes") val scenes: Map<String, SceneConfig>,
        @SerializedName("styles") val styles: Map<String, StyleConfig>
    )
    
    /**
     * 场景配置
     */
    data class SceneConfig(
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String?,
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("order") val order: Int
    )
    
    /**
     * 风格配置
     */
    data class StyleConfig(
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String?,
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("order") val order: Int
    )
    
    /**
     * 配置 API 响应（API 返回格式）
     */
    data class ConfigApiResponse(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String?,
        @SerializedName("data") val data: KeyboardConfigResponse?
    )
    
    /**
     * 获取键盘配置（场景和风格）
     */
    fun getKeyboardConfig(callback: (Result<KeyboardConfigResponse>) -> Unit) {
        /**
         * Same synchronous no-token failure as the other two requests.
         */
        val token = getToken()
        if (token.isNullOrEmpty()) {
            callback(Result.failure(Exception("未登录，请先登录应用后再使用键盘功能")))
            return
        }
        
        Log.d(TAG, "开始获取键盘配置")
        
        // 构建请求 URL
        val currentBaseUrl = getBaseUrl()
        /**
         * Fixed path with no query parameters, appended to the base exactly as in the other
         * requests.
         */
        val url = "$currentBaseUrl/user/config/keyboard"
        
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        
        Log.d(TAG, "请求 URL: ${request.url}")
        
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "获取配置失败", e)
                callback(Result.failure(e))
            }
            
            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code
                try {
                    val responseBody = response.body?.string()
                    Log.d(TAG, "响应状态码: $responseCode")
                    Log.d(TAG, "响应体: $responseBody")
                    
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val apiResponse = gson.fromJson(responseBody, ConfigApiResponse::class.java)
                            Log.d(TAG, "API 响应 code: ${apiResponse.code}, message: ${apiResponse.message}")
                            
                            // The parsed config is passed through unchanged. Scenes and styles
                            // stay keyed by the server's map keys, and their enabled and order
                            // fields are not applied here.
                            if (apiResponse.code == 20000 && apiResponse.data != null) {
                                Log.d(TAG, "成功获取配置")
                                callback(Result.success(apiResponse.data))
                            } else {
                                val errorMessage = apiResponse.message ?: "API 返回错误 code: ${apiResponse.code}"
                                Log.e(TAG, errorMessage)
                                callback(Result.failure(Exception(errorMessage)))
                            }
                        } catch (parseException: Exception) {
                            Log.e(TAG, "解析响应失败", parseException)
                            Log.e(TAG, "响应体内容: $responseBody")
                            callback(Result.failure(Exception("解析响应失败: ${parseException.message}")))
                        }
                    } else {
                        // Same detail-or-fallback message rule as the other two error branches.
                        val errorMessage = try {
                            val errorResponse = gson.fromJson(responseBody, ErrorResponse::class.java)
                            errorResponse.detail ?: "请求失败: $responseCode"
                        } catch (e: Exception) {
                            "请求失败: $responseCode, 响应: $responseBody"
                        }
                        Log.e(TAG, errorMessage)
                        callback(Result.failure(Exception(errorMessage)))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "处理响应异常", e)
                    callback(Result.failure(e))
                } finally {
                    response.close()
                }
            }
        })
    }
    
    /**
     * Constants shared by all instances. PREFS_NAME matches the file name Flutter's
     * shared_preferences plugin uses on Android, so both sides read the same store.
     */
    companion object {
        // Flutter SharedPreferences 使用的文件名
        private const val PREFS_NAME = "FlutterSharedPreferences"
        /**
         * Log tag for every message in this class, so its logcat output can be filtered together.
         */
        private const val TAG = "KeyboardApiClient"
    }
}
