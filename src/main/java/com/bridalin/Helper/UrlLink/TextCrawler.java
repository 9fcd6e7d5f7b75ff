/*
 * Fetches a web page and builds a link preview from it. makePreview stores the view holder,
 * context and callback, then queues a Volley string request through NetworkReqQueue. When the HTML
 * arrives it is whitespace-collapsed and scanned for Open Graph or named meta tags. A missing
 * title falls back to the title element, a missing description to span, p or div text, and a
 * missing meta image to the first img src. The filled SourceContent goes to onPosV2, and because
 * the listener reads the stored fields only when the response arrives, one instance should serve
 * one preview at a time.
 */
package com.bridalin.Helper.UrlLink;

import android.content.Context;
import android.text.Html;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridalin.Adapter.TimelineViewAdapterV2;
import com.bridalin.Helper.StringUtils;
import com.bridalin.network.NetworkReqQueue;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCrawler {

    public static final int ALL = -1;
    public static final int NONE = -2;
    private final String HTTP_PROTOCOL = "http://";
    private final String HTTPS_PROTOCOL = "https://";
    private LinkPreviewCallback callback;
    TimelineViewAdapterV2.NewsSectionViewHolder mHolderv2;
    Context context;

    /**
     * Every whitespace run, line breaks included, becomes a single space and the ends are trimmed,
     * so "  a\n\n b " becomes "a b".
     */
    public static String extendedTrim(String string) {
        return string.replaceAll("\\s+", " ").replace("\n", " ").replace("\r", " ").trim();
    }

    public TextCrawler() {
    }

    /**
     * Returns at once, and the callback fires later from the response listener, but only if both
     * the callback and the holder given here are non-null.
     */
    public void makePreview(TimelineViewAdapterV2.NewsSectionViewHolder mHolderv2, Context context, LinkPreviewCallback callback, String sourceUrl) {

        this.mHolderv2 = mHolderv2;
        this.callback = callback;
        this.context = context;
        getHtmlString(ALL, sourceUrl);
    }

    public void makePreview(LinkPreviewCallback callback, String sourceUrl, int imageQuantity) {

        this.callback = callback;
    }

    /**
     * Returns the first element of this tag whose stripped text is at least 120 characters long,
     * otherwise the first element at all. The result has &nbsp; removed and entities decoded.
     */
    private String getTagContent(String tag, String content) {
        // The pattern is non-greedy: group 2 runs from the opening tag to the first following
        // closing tag of the same name. So nested tags end early, and <div>a<div>b</div>c</div>
        // yields a<div>b.
        String pattern = "<" + tag + "(.*?)>(.*?)</" + tag + ">";
        String result = "";
        List<String> matches = Regex.pregMatchAll(content, pattern, 2);
        int lenght = matches.size();

        for (int i = 0; i < lenght; i++) {
            String text = (stripTags(matches.get(i)));
            String tmp = text;
            // Length is measured on the markup-stripped text before trimming, and the first
            // element reaching 120 characters wins over any later, longer one.
            if (tmp.length() >= 120) {
                result = extendedTrim(text);
                break;
            }
        }

        // The fallback takes group 2 of the first match via Regex.pregMatch without stripping tags
        // first; the final htmlDecode still converts it.
        if (result.equals("")) {
            result = extendedTrim(Regex.pregMatch(content, pattern, 2));
        }

        return htmlDecode(result.replaceAll("&nbsp;", ""));
    }

    public List<String> getImages(String content, int imageQuantity) {
        List<String> finalImages = new ArrayList<String>();
        // Matches img tags in any letter case and captures a src value in single or double quotes,
        // so <IMG class="x" src='a.png'> gives a.png.
        Pattern patern = Pattern.compile("<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher matcher = patern.matcher(content);

        // only the first image is taken
        while (matcher.find()) {
            finalImages.add(matcher.group(1).trim());
            break;
        }
        return finalImages;
    }

    /**
     * Html.fromHtml decodes entities and drops markup, so this and stripTags give the same result.
     */
    private String htmlDecode(String content) {
        return Html.fromHtml(content).toString();
    }

    /**
     * Picks the span, p or div text by length. With span 50, p 200, div 150 the p text is used;
     * with span 50, p 100, div 300 the div text is used; with span 300, p 100, div 200 the div
     * text is used again. Ties and remaining cases, such as p equal to span, fall to p.
     */
    private String crawlCode(String content) {
        String tmpContent;
        String bodyContent = getTagContent("span", content);
        String pContent = getTagContent("p", content);
        String divContent = getTagContent("div", content);
        if (pContent.length() > bodyContent.length() && pContent.length() >= divContent.length()) {
            tmpContent = pContent;
        } else if (pContent.length() > bodyContent.length() && pContent.length() < divContent.length()) {
            tmpContent = divContent;
        } else if (pContent.length() < bodyContent.length() && pContent.length() < divContent.length()) {
            tmpContent = divContent;
            if (StringUtils.isEmpty(tmpContent))
                tmpContent = pContent;
        } else {
            tmpContent = pContent;
        }
        return htmlDecode(tmpContent);
    }

    private String cannonicalPage(String url) {
        String finalurl = "";
        if (url.startsWith(HTTP_PROTOCOL)) {
            url = url.substring(HTTP_PROTOCOL.length());
        } else if (url.startsWith(HTTPS_PROTOCOL)) {
            url = url.substring(HTTPS_PROTOCOL.length());
        }

        int lenght = url.length();
        for (int i = 0; i < lenght; i++) {
            char charc = url.charAt(i);
            if (charc == '/') {
                break;
            } else {
                finalurl += charc;
            }
        }
        return finalurl;
    }


    private String stripTags(String content) {
        return Html.fromHtml(content).toString();
    }


    private boolean isImage(String url) {
        if (url.matches("(.+?)\\.(jpg|png|gif|bmp)$")) {
            return true;
        }
        return false;
    }

    /**
     * All four keys start as empty strings, so callers can compare with "" without null checks.
     * Each meta tag is checked in lower case against property og:key in either quote style, and
     * against name key, in the order url, title, description, image. The continue means one tag
     * fills at most one key. A later matching tag overwrites an earlier value only when its
     * content is non-empty.
     */
    private HashMap<String, String> getMetaTags(String content) {
        HashMap<String, String> metaTags = new HashMap<String, String>();
        metaTags.put("url", "");
        metaTags.put("title", "");
        metaTags.put("description", "");
        metaTags.put("image", "");
        List<String> matches = Regex.pregMatchAll(content, "<meta(.*?)>", 1);
        String propertySimbol;
        String metaKey;
        for (String meta : matches) {
            String lowerMeta = meta.toLowerCase();
            propertySimbol = "property=";
            metaKey = "url";
            if (lowerMeta.contains(propertySimbol + "\"og:" + metaKey + "\"") || lowerMeta.contains(propertySimbol + "'og:" + metaKey + "'") || lowerMeta.contains("name=\"" + metaKey + "\"") || lowerMeta.contains("name='" + metaKey + "'")) {
                updateMetaTag(metaTags, metaKey, separeMetaTagsContent(meta));
                continue;
            }
            metaKey = "title";
            if (lowerMeta.contains(propertySimbol + "\"og:" + metaKey + "\"") || lowerMeta.contains(propertySimbol + "'og:" + metaKey + "'") || lowerMeta.contains("name=\"" + metaKey + "\"") || lowerMeta.contains("name='" + metaKey + "'")) {
                updateMetaTag(metaTags, metaKey, separeMetaTagsContent(meta));
                continue;
            }
            metaKey = "description";
            if (lowerMeta.contains(propertySimbol + "\"og:" + metaKey + "\"") || lowerMeta.contains(propertySimbol + "'og:" + metaKey + "'") || lowerMeta.contains("name=\"" + metaKey + "\"") || lowerMeta.contains("name='" + metaKey + "'")) {
                updateMetaTag(metaTags, metaKey, separeMetaTagsContent(meta));
                continue;
            }
            metaKey = "image";
            if (lowerMeta.contains(propertySimbol + "\"og:" + metaKey + "\"") || lowerMeta.contains(propertySimbol + "'og:" + metaKey + "'") || lowerMeta.contains("name=\"" + metaKey + "\"") || lowerMeta.contains("name='" + metaKey + "'")) {
                updateMetaTag(metaTags, metaKey, separeMetaTagsContent(meta));
                continue;
            }
        }

        return metaTags;
    }

    private void updateMetaTag(HashMap<String, String> metaTags, String key, String content) {
        if (content != null && content.length() > 0) {
            metaTags.put(key, content);
        }
    }

    /**
     * Only a double-quoted content attribute is read, and its value is entity-decoded.
     */
    private String separeMetaTagsContent(String metaContent) {
        String content = "content=\"";
        String endContent = "\"";
        String result = Regex.pregMatch(metaContent, content + "(.*?)" + endContent, 1);
        return htmlDecode(result);
    }

    private String unshortenUrl(String shortenUrl) {
        URLConnection urlConn;
        String finalUrl;
        String link;
        if (!(shortenUrl.startsWith("http://") || shortenUrl.startsWith("https://"))) return "";
        link = shortenUrl;
        urlConn = connectURL(link);
        urlConn.getHeaderFields();
        finalUrl = urlConn.getURL().toString();
        urlConn = connectURL(finalUrl);
        urlConn.getHeaderFields();
        while (!finalUrl.equals(urlConn.getURL().toString())) {
            finalUrl = unshortenUrl(finalUrl);

        }
        return finalUrl;
    }

    private URLConnection connectURL(String strURL) {
        URLConnection conn = null;
        try {
            URL inputURL = new URL(strURL);
            conn = inputURL.openConnection();
        } catch (MalformedURLException e) {
            System.out.println("Please input a valid URL");
        } catch (IOException ioe) {
            System.out.println("Can not connect to the URL");
        }
        return conn;
    }


    /**
     * The quantity argument only reaches getImages. Volley's StringRequest without a method
     * argument issues a GET.
     */
    private void getHtmlString(final int quantityImages, String url) {
        final SourceContent sourceContent = new SourceContent();
        final String sourceUrl = url;

        StringRequest sr = new StringRequest(sourceUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseString) {
                String response = responseString;
                // The stored HTML is the whitespace-collapsed text, so the tag patterns below
                // never need to cross line breaks.
                sourceContent.setHtmlCode(extendedTrim(response));
                HashMap<String, String> metaTags = getMetaTags(sourceContent.getHtmlCode());
                sourceContent.setMetaTags(metaTags);
                sourceContent.setTitle(metaTags.get("title"));
                sourceContent.setDescription(metaTags.get("description"));

                // The title falls back to group 2 of the first title element, decoded, and stays
                // empty when the page has none.
                if (sourceContent.getTitle().equals("")) {
                    String content = sourceContent.getHtmlCode();
                    String titleContent = "<title(.*?)>(.*?)</title>";
                    String title = Regex.pregMatch(content, titleContent, 2);

                    if (!title.equals("")) {
                        sourceContent.setTitle(htmlDecode(title));
                    }
                }

                if (sourceContent.getDescription().equals("")) {
                    String description = crawlCode(sourceContent.getHtmlCode());
                    sourceContent.setDescription(description);
                }

                // Script blocks are removed from the description whichever source it came from.
                sourceContent.setDescription(sourceContent.getDescription().replaceAll("<script(.*?)>(.*?)</script>", ""));
                String metaImage = metaTags.get("image");
                // A meta image takes priority; only without one is the raw, uncollapsed response
                // searched for the first img tag.
                if (!metaImage.equals("")) {
                    sourceContent.getImages().add(metaTags.get("image"));
                } else {
                    List<String> imgs = getImages(response, quantityImages);
                    sourceContent.setImages(imgs);
                }

                // cannonicalPage reduces the final URL to its host.
                String cannonical = cannonicalPage(sourceContent.getFinalUrl());
                sourceContent.setCannonicalUrl(cannonical);

                sourceContent.setSuccess(true);
                // onPosV2 is reached only here, always with isNull false.
                if (callback != null && mHolderv2 != null) {
                    callback.onPosV2(sourceContent, false, mHolderv2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        NetworkReqQueue.getInstance(context).addToRequestQueue(sr); // Add the request to the RequestQueue.

    }
}
