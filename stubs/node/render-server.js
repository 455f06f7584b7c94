// A stand-in for the outside render server (app.diagram.render.RenderClient, renderserver.url) and conversion server
// (the office-document thumbnail, conversionserver.url); neither real program is part of this project, and this one
// draws nothing: every image it answers is a blank white PNG, made per request.
//   POST /diagrams/export  {"xml",...}  answers a zip of "images/<page>.png" and "thumbnails/<page>.png", pages 1..n,
//                                       360x270; n is the number of <diagram> elements of an XML content, of "pages"
//                                       of a JSON content, else 1
//   GET|POST /api/render                answers a PNG screenshot of the viewport ("viewport.width", "viewport.height",
//                                       "viewport.deviceScaleFactor" in the query, or "viewport" in the JSON body;
//                                       default 800x600), at most "screenshot.maxSize" on its longer side
//   POST /thumbnail                     (multipart "file", "token") answers the document's first-page thumbnail, as
//                                       the server keeps it: an SVG holding a 360x270 PNG
// Run: node stubs/node/render-server.js [port]  (default 3034; 0 takes a free one). It prints its base URL.
'use strict';
const http = require('http');
const zlib = require('zlib');

function chunk(type, data) {
	const head = Buffer.alloc(8), crc = Buffer.alloc(4);
	head.writeUInt32BE(data.length, 0);
	head.write(type, 4, 'latin1');
	crc.writeUInt32BE(zlib.crc32(Buffer.concat([head.subarray(4), data])), 0);
	return Buffer.concat([head, data, crc]);
}
// A white 8-bit RGB PNG: each row a filter byte 0, then white pixels.
function png(width, height) {
	const ihdr = Buffer.from([0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0]);
	ihdr.writeUInt32BE(width, 0);
	ihdr.writeUInt32BE(height, 4);
	const rows = Buffer.alloc(height * (1 + 3 * width), 0xff);
	for (let y = 0; y < height; y++) rows[y * (1 + 3 * width)] = 0;
	return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
		chunk('IDAT', zlib.deflateSync(rows)), chunk('IEND', Buffer.alloc(0))]);
}
// A zip of stored entries.
function zip(entries) {
	const parts = [], central = [];
	let offset = 0;
	for (const { name, data } of entries) {
		const n = Buffer.from(name), local = Buffer.alloc(30), dir = Buffer.alloc(46);
		for (const [b, at] of [[local, 14], [dir, 16]]) {
			b.writeUInt32LE(zlib.crc32(data), at);
			b.writeUInt32LE(data.length, at + 4);
			b.writeUInt32LE(data.length, at + 8);
			b.writeUInt16LE(n.length, at + 12);
		}
		local.writeUInt32LE(0x04034b50, 0); local.writeUInt16LE(20, 4);
		dir.writeUInt32LE(0x02014b50, 0); dir.writeUInt16LE(20, 4); dir.writeUInt16LE(20, 6); dir.writeUInt32LE(offset, 42);
		parts.push(local, n, data);
		central.push(dir, n);
		offset += 30 + n.length + data.length;
	}
	const cd = Buffer.concat(central), end = Buffer.alloc(22);
	end.writeUInt32LE(0x06054b50, 0); end.writeUInt16LE(entries.length, 8); end.writeUInt16LE(entries.length, 10);
	end.writeUInt32LE(cd.length, 12); end.writeUInt32LE(offset, 16);
	return Buffer.concat([...parts, cd, end]);
}

function pageCount(content) {
	if (/^\s*</.test(content)) return Math.max(1, (content.match(/<diagram\b/g) || []).length);
	try {
		return Math.max(1, JSON.parse(content).pages.length);
	} catch (e) {
		return 1;
	}
}
function screenshot(options) {
	const v = options.viewport || {}, scale = Number(v.deviceScaleFactor) || 1;
	let width = Math.round((Number(v.width) || 800) * scale), height = Math.round((Number(v.height) || 600) * scale);
	const fit = Math.min(1, (Number((options.screenshot || {}).maxSize) || Infinity) / Math.max(width, height));
	return png(Math.max(1, Math.round(width * fit)), Math.max(1, Math.round(height * fit)));
}

const server = http.createServer((request, response) => {
	const chunks = [];
	request.on('data', c => chunks.push(c));
	request.on('end', () => {
		let status = 200, type, body;
		try {
			const url = new URL(request.url, 'http://localhost'), post = request.method === 'POST';
			if (post && url.pathname === '/diagrams/export') {
				const entries = [];
				for (let page = 1; page <= pageCount(JSON.parse(Buffer.concat(chunks)).xml || ''); page++) {
					entries.push({ name: 'images/' + page + '.png', data: png(360, 270) }, { name: 'thumbnails/' + page + '.png', data: png(360, 270) });
				}
				[type, body] = ['application/zip', zip(entries)];
			} else if (url.pathname === '/api/render') {
				const q = url.searchParams, options = post ? JSON.parse(Buffer.concat(chunks)) : { viewport: { width: q.get('viewport.width'),
					height: q.get('viewport.height'), deviceScaleFactor: q.get('viewport.deviceScaleFactor') } };
				[type, body] = ['image/png', screenshot(options)];
			} else if (post && url.pathname === '/thumbnail') {
				[type, body] = ['image/svg+xml', '<svg width="360" height="270" version="1.1" xmlns="http://www.w3.org/2000/svg" '
					+ 'xmlns:xlink="http://www.w3.org/1999/xlink"><image x="0" y="0" width="360" height="270" xlink:href="data:image/png;base64,'
					+ png(360, 270).toString('base64') + '" /></svg>'];
			} else {
				[status, type, body] = [404, 'text/plain', 'Not found'];
			}
		} catch (e) {
			[status, type, body] = [400, 'text/plain', String(e.message)];
		}
		response.writeHead(status, { 'Content-Type': type });
		response.end(body);
	});
});
server.listen(process.argv[2] === undefined ? 3034 : Number(process.argv[2]), '127.0.0.1',
	() => console.log('render server stand-in at http://127.0.0.1:' + server.address().port + '/'));
