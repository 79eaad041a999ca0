// The client spider: given the page text of a shared link, returns the media urls it names.
export function parse(html) {
  const urls = [];
  const re = /<meta property="og:video" content="([^"]+)"/g;
  let m;
  while ((m = re.exec(html)) !== null) urls.push(m[1]);
  return urls;
}
