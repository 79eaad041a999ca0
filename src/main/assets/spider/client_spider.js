// The client spider: reads the page of a shared link through the app's fetch(url) and returns its post as
// { url, title, thumbnail, userId, userName, medias: [{ type, url, images }] } with absolute urls.
export function parse(link) {
  const html = fetch(link);
  if (html == null) throw new Error('cannot load ' + link);
  const data = /<script id="post-data" type="application\/json">([\s\S]*?)<\/script>/.exec(html);
  if (!data) throw new Error('no post in ' + link);
  const post = JSON.parse(data[1]);
  const origin = /^https?:\/\/[^/]+/.exec(link)[0];
  const abs = (u) => (u && u.startsWith('/') ? origin + u : u);
  return {
    url: link, title: post.title, thumbnail: abs(post.thumbnail), userId: post.userId, userName: post.userName,
    medias: (post.medias || []).map((m) => ({ type: m.type, url: abs(m.url), images: m.images && m.images.map(abs) })),
  };
}
